/*
 * Open base holding a message body; MessageThreadSpecDTO extends it with a title.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
open class MessageSpecDTO(open val body: String?)
