/*
 * Carries a push action's type, link and destination, each optional in the JSON.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushActionDTO(
    @SerializedName(value = "push-type", alternate = ["type"])
    val type: String?,
    @SerializedName(value = "push-href", alternate = ["href"])
    val href: String?,
    @SerializedName(value = "push-destination", alternate = ["destination"])
    val destination: String?,
)
