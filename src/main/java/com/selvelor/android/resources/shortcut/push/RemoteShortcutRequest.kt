/*
 * Wraps a nullable destination string for a remote shortcut request.
 */
package com.selvelor.android.resources.shortcut.push

import androidx.annotation.Keep

@Keep
data class RemoteShortcutRequest(val destination: String?)
