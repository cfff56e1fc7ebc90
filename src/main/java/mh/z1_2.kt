/*
 * Wraps a Throwable callback so that both invoke and B pass the exception straight to it.
 */
package mh

internal class z1_2(private val handler : (Throwable) -> Unit)
    : h2_2() {
    override fun B(e: Throwable) =
            handler.invoke(e)

    override fun invoke(o: Throwable) =
            B(o)
}
