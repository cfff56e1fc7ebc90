/*
 * A named callable that takes untyped vararg arguments and returns R.
 */
package reflect

interface Invocable<out R> {
    fun call(vararg args: Any?): R
    val name: String
}
