/*
 * Two kinds of message sender: a clerk or a customer.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
enum class MessageSender {
    CLERK,
    CUSTOMER
}
