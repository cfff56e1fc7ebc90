/*
 * Kinds of typed label-value entries for Gson, each serialized under a name equal to its constant
 * name.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class MobiTypedLabelValueDTOType {
    @SerializedName("SPACING")SPACING,
    @SerializedName("LABEL_VALUE")LABEL_VALUE,
    @SerializedName("SPECIAL_TEXT")SPECIAL_TEXT,
    @SerializedName("LABEL_VALUES")LABEL_VALUES
}
