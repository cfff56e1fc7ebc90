/*
 * Custom value classifier that Gson reads from the string "multi_asset_percentages".
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class CustomValueDTOClassifier {
    @SerializedName("multi_asset_percentages")MULTI_ASSET_PERCENTAGES
}
