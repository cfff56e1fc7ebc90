/*
 * Wraps the optional list of push channel types.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PushChannelTypesDTO (
        val pushTypes: List<PreferenceChannelDTO>?
    ){
    companion object {
        /**
         * A rel string that can be read without an instance.
         */
        const val PUSH_TYPES_REL = "push-types"
    }
}
