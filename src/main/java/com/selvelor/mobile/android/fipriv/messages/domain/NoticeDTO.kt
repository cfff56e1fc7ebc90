/*
 * A single notice: a nullable numeric id and its text.
 */
package com.selvelor.mobile.android.fipriv.messages.domain

import androidx.annotation.Keep

@Keep
data class NoticeDTO(val noticeId: Int?, val noticeText: String?)
