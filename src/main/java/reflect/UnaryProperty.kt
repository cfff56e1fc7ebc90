/*
 * A property read from a receiver of type T, either directly or through its getter.
 */
package reflect

interface UnaryProperty<T, V>: Reference<V>, Function1<T, V> {
    interface UnaryPropertyGetter<T, V>: Reference.ReferenceHolder<V>, Function1<T, V>
    override val getter: UnaryPropertyGetter<T, V>
    fun get(receiver: T): V
}
