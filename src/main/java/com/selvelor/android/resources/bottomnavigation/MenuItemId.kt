/*
 * Defines the identifiers of bottom-navigation menu destinations, with each constant carrying the
 * same string in its SerializedName annotation and in its id property. Gson therefore reads and
 * writes exactly the string that id exposes.
 */
package com.selvelor.android.resources.bottomnavigation

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming or removing the constants and their annotations, which
 * Gson's reflection-based enum mapping relies on.
 */
@Keep
enum class MenuItemId(val id: String) {

    /**
     * When adding a constant, keep the annotation string and the constructor string equal, or
     * serialized JSON and id will disagree.
     */
    @SerializedName("start")
    START_ID("start"),
    @SerializedName("accounts")
    ACCOUNTS_ID("accounts"),
    @SerializedName("payment-transfers")
    PAYMENTS_ID("payment-transfers"),
    @SerializedName("payment-transfers_uk")
    PAYMENTS_UK_ID("payment-transfers_uk"),
    @SerializedName("securities-holdings")
    HOLDINGS_ID("securities-holdings"),
    @SerializedName("cards")
    CARDS_ID("cards"),
    @SerializedName("loans")
    LOANS_ID("loans"),
    @SerializedName("pension-overview")
    PENSION_SAVINGS_ID("pension-overview"),
    @SerializedName("pfm-context")
    PFM_ID("pfm-context"),
    @SerializedName("contact-us")
    CONTACT_US_ID("contact-us"),
    @SerializedName("contact-us_alt")
    CONTACT_US_ALT_ID("contact-us_alt"),
    @SerializedName("other-services")
    OTHER_SERVICES_ID("other-services"),
    @SerializedName("smart_business")
    BUSINESS_SERVICES("smart_business"),
    @SerializedName("leasing_start")
    LEASING_ID("leasing_start"),
    @SerializedName("shb_tv")
    TV_AND_NEWS_ID("shb_tv"),
    @SerializedName("messages")
    MESSAGES_ID("messages"),
    @SerializedName("office")
    OFFICE_ID("office"),

    @SerializedName("my_branch")
    MY_BRANCH_ID("my_branch"),

    @SerializedName("about_mobile_banking")
    ABOUT_MOBILE_BANKING_ID("about_mobile_banking"),

    @SerializedName("family-context")
    MY_FAMILY("family-context"),

    @SerializedName("charge")
    CHARGE_ID("charge"),

    @SerializedName("secure-message")
    SECURE_MESSAGE_ID("secure-message")
}
