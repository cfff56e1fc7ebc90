/*
 * Thread request data: a non-null title plus the inherited nullable body.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
class MessageThreadSpecDTO(val title: String, body: String?) : MessageSpecDTO(body)
