/*
 * A reference with a Unit-returning accessor that points back to its owning reference.
 */
package reflect

interface Property<V> : Reference<V> {
    interface PropertyAccessor<V>: Reference.ReferenceOwner<V>, Invocation<Unit>
    val setter: PropertyAccessor<V>
}
