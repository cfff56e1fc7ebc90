/*
 * Closes a possibly null resource: nothing on null, a plain close with no cause, otherwise close
 * failures become suppressed on the cause.
 */
package io.ext

import java.io.Closeable

fun Closeable?.closeFinally( cause: Throwable?) = when {
    this == null -> {
    }
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
