/*
 * Combines an Invocable with Kotlin's Function marker type for typed results.
 */
package reflect

interface Invocation<V> : Invocable<V>, Function<V>
