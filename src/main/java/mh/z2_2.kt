@file:JvmName("z2_2")

package mh

import kotlinx.coroutines.internal.ThreadLocalElement

/**
 * While a coroutine runs, the element sets this thread-local to value, then restores it.
 */
fun <T> ThreadLocal<T>.a(value: T): y2_2<T> =
    ThreadLocalElement(value, this)
