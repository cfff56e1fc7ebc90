/*
 * Enumerates screen-view analytics events, each bound to its own distinct dotted string identifier
 * that is exposed through the AnalyticsId interface. Identifiers nest by prefix, so
 * "scr.bankid.renew-bankid.receipt" sits under "scr.bankid.renew-bankid", and the "scr." root
 * marks all of them as screens.
 */
package se.selvelor.android.analytics

import se.selvelor.android.analytics.database.AnalyticsId

/**
 * An event with the purpose of tracking a user viewing a specific screen.
 */
internal enum class Screen(private val value: String) : AnalyticsId {
    ABOUT_ACTIVATION("scr.activation.about-activation"),
    ABOUT_LOG_ON("scr.about-login"),
    ABOUT_THE_APP("scr.about-the-app"),
    ACTIVATION("scr.activation"),
    ACTIVATION_CARD_AND_READER("scr.activation.card-and-cardreader"),
    ACTIVATION_CODE("scr.activation.activation-code"),
    BXID_CHECK("scr.bankid.bxupgrade.check"),
    BXID_CODE("scr.bankid.bxupgrade.code"),
    BXID_RECEIPT("scr.bankid.bxupgrade.receipt"),
    BXID_START("scr.bankid.bxupgrade.start"),
    BXID_STOP("scr.bankid.bxupgrade.stop"),
    CHOOSE_LOGIN_METHOD("scr.login-page.choose-loginmethod"),
    NEW_BANKID("scr.bankid.new-bankid"),
    NEW_BANKID_ORDER("scr.bankid.new-bankid.activate"),
    NEW_BANKID_RECEIPT("scr.bankid.new-bankid.receipt"),
    NEW_BANKID_REVIEW("scr.bankid.new-bankid.check-and-approve"),
    /**
     * The verification screens use their own "scr.verify-mobile-bankid" root rather than nesting
     * under "scr.bankid" like the other BankID flows.
     */
    VERIFY_BANKID("scr.verify-mobile-bankid"),
    VERIFY_BANKID_WITH_CARD_AND_READER("scr.verify-mobile-bankid.verify-with-card-and-cardreader"),
    VERIFY_BANKID_WITH_CARD_AND_READER_RECEIPT("scr.verify-mobile-bankid.verify-with-card-and-cardreader.receipt"),
    VERIFY_BANKID_WITH_MRTD("scr.verify-mobile-bankid.verify-with-id"),
    VERIFY_BANKID_WITH_MRTD_RECEIPT("scr.verify-mobile-bankid.verify-with-id.receipt"),
    RENEW_BANKID("scr.bankid.renew-bankid"),
    RENEW_BANKID_REVIEW("scr.bankid.renew-bankid.check-and-approve"),
    RENEW_BANKID_ACTIVATE("scr.bankid.renew-bankid.activate"),
    RENEW_BANKID_RECEIPT("scr.bankid.renew-bankid.receipt"),
    START_PAGE_BANKID("scr.login-page.bankid"),
    START_PAGE_PIN("scr.login-page.pin");

    /**
     * Returns the constructor string unchanged, so renaming a constant leaves the reported
     * identifier intact, while editing the string changes what is reported.
     */
    override fun getValue(): String = value
}
