/*
 * Two kinds of thread: plain messages or communications.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
enum class MessageThreadType {
    MESSAGE,
    COMMUNICATION
}
