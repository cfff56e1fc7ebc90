/*
 * Short text validation kinds for Gson, each serialized under a name equal to its constant name.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class ShortTextValidationDTOType {
    @SerializedName("STRING_VALIDATION")STRING_VALIDATION,
    @SerializedName("DECIMAL_VALIDATION")DECIMAL_VALIDATION,
    @SerializedName("INTEGER_VALIDATION")INTEGER_VALIDATION
}
