/*
 * Creates an AutoClearedValue bound to this fragment, for use as a property delegate.
 */
package com.selvelor.android.resources.utils

import androidx.fragment.app.Fragment

fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> = AutoClearedValue(this)
