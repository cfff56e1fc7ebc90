/*
 * Enumerates user property keys, each carrying the snake_case name that value() returns through
 * the AnalyticsProperties contract.
 */
package se.selvelor.android.analytics.domain

import androidx.annotation.Keep

@Keep
enum class UserProperties(val rawValue: String) : AnalyticsProperties {

    SHB_MARKET("shb_market"),
    SHB_CLEARING_NR("shb_clearing_nr"),
    SHB_AGREEMENT_TYPE("shb_agreement_type"),
    SHB_CUSTOMER_TYPE("shb_customer_type"),
    SHB_LOGGED_IN("shb_logged_in"),
    SHB_SCREEN_READER("shb_screen_reader"),
    SHB_GROUPS("shb_groups"),
    SHB_MENU_ORDER("shb_menu_order"),
    SHB_EXPERIMENT_NAME("shb_experiment_name"),
    SHB_EXPERIMENT_VARIATION("shb_experiment_variation"),
    SHB_STARTPAGE_ACCOUNTS("shb_startpage_accounts"),
    SHB_STARTPAGE_CARDS("shb_startpage_cards"),
    SHB_PRIVATE_BANKING("shb_private_banking"),
    SHB_STARTPAGE_LOGIN_METHOD("shb_startpage_login_method"),
    SHB_SHORTCUT_TRANSFER("shb_shortcut_transfer"),
    SHB_SHORTCUT_PAYMENT("shb_shortcut_payment"),
    SHB_SHORTCUT_SCAN_OCR("shb_shortcut_scan_ocr"),
    SHB_SHORTCUT_SCAN_QR("shb_shortcut_scan_qr"),
    /**
     * The key string is shb_shortcut_business, not shb_shortcut_smart_business, so the raw name
     * differs from the constant name.
     */
    SHB_SHORTCUT_SMART_BUSINESS("shb_shortcut_business"),
    /**
     * The raw name is shortened to shb_shortcut_my_subs.
     */
    SHB_SHORTCUT_MY_SUBSCRIPTIONS("shb_shortcut_my_subs"),
    /**
     * Unlike the other shortcut keys, this one has no matching entry in DimensionIndex.
     */
    SHB_SHORTCUT_LOAN("shb_shortcut_loan"),
    SHB_NOTIFICATIONS("shb_notifications"),
    SHB_ACTIVATED_NOTIFICATIONS("shb_activated_notifications"),
    SHB_DARK_MODE("shb_dark_mode"),
    SHB_LANGUAGE("shb_language"),
    SHB_QUICK_BALANCE("shb_quick_balance"),
    SHB_PROMOTION("shb_promotion");

    /**
     * Returns rawValue unchanged, so the string in each constructor is exactly what value()
     * yields.
     */
    override fun value(): String = rawValue
}
