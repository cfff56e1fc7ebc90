/*
 * Disposable handle interface that also takes a Throwable through Q and returns a Boolean.
 */
package mh

import kotlinx.coroutines.DisposableHandle as a2_2

interface z_2 : a2_2 {

    fun Q(exception: Throwable): Boolean

}
