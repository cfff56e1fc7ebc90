/*
 * A zero-argument reference whose value is read through get or by invocation.
 */
package reflect

interface Getter<V>: Reference<V>, Function0<V> {
    override val getter: GetterReference<V>
    interface GetterReference<V>: Reference.ReferenceHolder<V>, Function0<V>
    fun get(): V
}
