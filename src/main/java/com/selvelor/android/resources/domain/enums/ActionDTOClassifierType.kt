/*
 * Enum of action classifiers that Gson reads from and writes to JSON through each constant's
 * SerializedName, with @Keep so code shrinking keeps the enum for reflection.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class ActionDTOClassifierType(val value: String) {
    @SerializedName("fund.userlist")FUND_USER_LIST("fund.userlist"),
    @SerializedName("fund.general.form")FUND_GENERAL_FORM("fund.general.form"),
    @SerializedName("primary-action")PRIMARY_ACTION("primary-action"),
    @SerializedName("teaser-action-help")TEASER_HELP_ACTION("teaser-action-help"),
    @SerializedName("teaser-action-my-finances")TEASER_MY_FINANCES_ACTION("teaser-action-my-finances"),
    @SerializedName("teaser-action-savings-guide")TEASER_SAVINGS_GUIDE_ACTION("teaser-action-savings-guide"),
    @SerializedName("teaser-action-swish")TEASER_SWISH_GUIDE_ACTION("teaser-action-swish"),
    @SerializedName("secondary-action")SECONDARY_ACTION("secondary-action"),
    /**
     * The constant names do not always follow the wire strings, so look up by value. This entry
     * maps "einvoice-signup", and the next maps "einvoice-affiliate-signup".
     */
    @SerializedName("einvoice-signup")TEASER_EINVOICE_SIGNUP_ACTION("einvoice-signup"),
    @SerializedName("einvoice-affiliate-signup")EINVOICE_SIGNUP_ACTION("einvoice-affiliate-signup"),
    @SerializedName("teaser-action-ongoing-order")TEASER_ONGOING_ORDER_ACTION("teaser-action-ongoing-order");
}
