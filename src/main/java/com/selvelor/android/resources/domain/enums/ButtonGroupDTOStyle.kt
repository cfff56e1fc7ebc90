/*
 * Button group styles for Gson, with STICKY read from the string "STICKY".
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class ButtonGroupDTOStyle { @SerializedName("") NONE, @SerializedName("STICKY") STICKY }
