/*
 * Wraps one nullable status string and extends LinkContainerDTO.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class StatusDTO(val status: String?): LinkContainerDTO() {
    companion object {
        /**
         * The rel string for the push token.
         */
        const val PUSH_TOKEN_REL = "push-token"
    }
}
