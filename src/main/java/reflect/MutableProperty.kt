/*
 * A single-receiver property that also exposes a setter taking a receiver and a value.
 */
package reflect

interface MutableProperty<T, V> : UnaryProperty<T, V>, Property<V> {
    interface Setter<T, V>: Property.PropertyAccessor<V>, Function2<T, V, Unit>
    override val setter: Setter<T, V>
}
