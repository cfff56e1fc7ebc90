/*
 * Names the card types. Each @SerializedName maps a JSON string such as "Gold Credit" to its
 * constant for Gson, and value holds the same text for code.
 */
package com.selvelor.mobile.android.fipriv.widgets.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class StartPageCardWidgetCardType(val value: String?) {

    @SerializedName("Platinum")
    PLATINUM("Platinum"),


    @SerializedName("Credit")
    CREDIT("Credit"),


    @SerializedName("Credit/Debit")
    CREDIT_DEBIT("Credit/Debit"),


    @SerializedName("Gold Credit/Debit")
    GOLD_CREDIT_DEBIT("Gold Credit/Debit"),

    @SerializedName("Gold Credit")
    GOLD_CREDIT("Gold Credit"),

}
