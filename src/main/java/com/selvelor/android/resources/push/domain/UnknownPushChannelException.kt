/*
 * A throwable carrying a channel id; as a data class, equality compares only that id.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class UnknownPushChannelException(
    val channelId: String
) : Throwable()
