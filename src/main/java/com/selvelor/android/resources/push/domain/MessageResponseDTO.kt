/*
 * Push send response with nullable success and failure counts, a status and per-response details,
 * plus the constant PUSH_SEND_REL.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class MessageResponseDTO(
        val success: Int?,
        val failure: Int?,
        val status: StatusDTO?,
        val response: List<ResponseDetailDTO>?
) {
    companion object {
        const val PUSH_SEND_REL = "push-send"
    }
}
