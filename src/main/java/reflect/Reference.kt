/*
 * A callable value holder whose getter both invokes and points back to its owner.
 */
package reflect

interface Reference<V>: Invocable<V> {
    interface ReferenceOwner<V>{
        val owner: Reference<V>
    }
    interface ReferenceHolder<V>: ReferenceOwner<V>, Invocation<V>
    val getter: ReferenceHolder<V>
}
