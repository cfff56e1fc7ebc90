/*
 * Alert action kinds for Gson, each serialized under a name equal to its constant name.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class AlertActionDTOType {
    @SerializedName("ALERT_CANCEL_ACTION")ALERT_CANCEL_ACTION,
    @SerializedName("ALERT_DEFAULT_ACTION")ALERT_DEFAULT_ACTION
}
