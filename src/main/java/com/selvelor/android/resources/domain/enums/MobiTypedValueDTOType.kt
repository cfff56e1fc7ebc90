/*
 * Typed value kinds for Gson, each serialized under a name equal to its constant name.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MobiTypedValueDTOType {
    @SerializedName("AMOUNT")AMOUNT,
    @SerializedName("IMAGE")IMAGE,
    @SerializedName("STYLED_STRING")STYLED_STRING,
    @SerializedName("CUSTOM")CUSTOM
}
