/*
 * Pairs an unread-messages flag with a nullable list of notices.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
data class NoticesDTO(val unreadMessages: Boolean?, val notices: ArrayList<NoticeDTO>?)
