/*
 * Shorthand extension turning a ThreadLocal plus value into a coroutine context element.
 */
@file:JvmName("z2_2")

package mh

import kotlinx.coroutines.ThreadContextElement as y2_2
import kotlinx.coroutines.asContextElement

fun <T> ThreadLocal<T>.a(value: T): y2_2<T> =
    asContextElement(value)
