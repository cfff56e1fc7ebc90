/*
 * The single button validation kind, read by Gson as "OR_VALIDATION".
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class ButtonValidationDTOType { @SerializedName("OR_VALIDATION") OR_VALIDATION }
