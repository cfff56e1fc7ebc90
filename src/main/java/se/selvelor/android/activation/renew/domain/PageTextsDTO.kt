/*
 * Groups the nullable text sets of five pages, one DTO per page, in one object.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep

@Keep
data class PageTextsDTO(
    val confirmPage: ConfirmPageDTO?,
    val selectCodePage: SelectCodePageDTO?,
    val startPage: StartPageDTO?,
    val receiptPage: ReceiptPageDTO?,
    val failedPage: PreconditionFailedPageDTO?
)
