/*
 * Lists the action names for analytics events, each with the exact string kept in rawValue.
 * fromValue turns a string back into a constant, and key is the constant "action".
 */
package se.selvelor.android.analytics

enum class SHBAnalyticsEventAction(val rawValue: String) {
    ACTION_MENU("action menu"),
    CALL("call"),
    ICON("icon"),
    SELECT("select"),
    OPEN_WEB_PAGE("open web page"),
    ACTIVE_LOGOUT("active log out"),
    INACTIVE_LOGOUT("inactive log out"),
    SPRINGBOARD_ICON("springboard icon"),
    PDF("pdf"),
    EXPAND("expand"),
    COLLAPSE("collapse"),
    PRESS("press"),
    CHANGE_TAB("change tab"),
    FILTER("filter"),
    CHANGE("change"),
    SWIPE("swipe"),
    INPUT("input"),
    EMAIL("e-mail"),
    CHANGE_LOGIN_METHOD_TO("change login method to"),
    PERSONAL_CODE("personal code"),
    MOBILE_BANK_ID("mobile bankid"),
    /**
     * Shares the raw value "pin" with PIN further down. Because fromValue returns the first match
     * in declaration order, "pin" always resolves to SAMLINK_PIN.
     */
    SAMLINK_PIN("pin"),
    KOD_APP("confirm-app"),
    DIGITAL_ID("pek3"),
    CHANGE_NAME("change name"),
    TRANSACTION("transaction"),
    CARDS("cards"),
    SCAN("scan"),
    ENABLE("enable"),
    DISABLE("disable"),
    /**
     * A single raw value that contains a comma. fromValue matches it only as the whole string
     * "enable, disable", never as "enable" or "disable".
     */
    ENABLE_DISABLE("enable, disable"),
    EINVOICE("einvoice"),
    APPLY("apply"),
    PLAY("play"),
    PLAY_0_PCT("playing 0%"),
    PLAY_25_PCT("playing 25%"),
    PLAY_50_PCT("playing 50%"),
    PLAY_75_PCT("playing 75%"),
    PLAY_100_PCT("playing 100%"),
    LONG_PRESS("longpress"),
    PUFF("puff"),
    START_PAGE_ICON("startpage icon"),
    BOTTOM_NAVIGATION_ICON("bottom navigation icon"),
    SHARE("share"),
    OPEN("open"),
    KYC("kyc"),
    SELECT_ACCOUNT("select account"),
    ONE_TIME_DEPOSIT("make one time deposit"),
    MONTHLY_SAVING("start monthly saving"),
    CHANGE_CATEGORY("change category"),
    CHANGE_SUB_CATEGORY("change subcategory"),
    TECHNICAL("technical"),
    MY_EXPENSES_SAVING_GUIDE("my expenses savings guide"),
    MONTH_SWIPE("month swipe"),
    MONTH_PRESS("month press"),
    NEWS_LIST("newslist"),
    CHANGE_ALL_TRANSACTIONS("change all transactions"),
    SELECT_PERIOD("select period"),
    SELECT_CARD("select card"),
    MY_EXPENSES_GUIDE("my expenses guide"),
    SELECT_TIME_PERIOD("select time period"),
    SELECT_CATEGORY("select category"),
    SELECT_SUB_CATEGORY("select subcategory"),
    SETTINGS_ICON("settings icon"),
    SWITCHED_COMPANY("switched company"),
    INFO_SHOWN("info shown"),
    ADD_FUND_MONITORING("add fund to my monitoring"),
    SUSPEND_NEXT_TRANSFER("suspend next transfer"),
    TOAST_SHOWN("toast shown"),
    /**
     * fromValue never returns this constant, because SAMLINK_PIN is declared earlier with the same
     * raw value.
     */
    PIN("pin"),
    SEARCH("search"),
    HINT("hint"),
    SUGGESTED_AMOUNT("suggested amount"),
    RETIREMENT_AGE("retirement age"),
    NAVIGATION("navigation"),
    ALERT_SHOWN("alert shown"),
    INTERACTION("interaction"),
    INVOICES("e-invoices"),
    CHAT("chat"),
    IMPRESSION("impression"),
    DISMISS("dismiss"),
    SAVE_PERSONAL_NUMBER("save personal number"),
    /**
     * Has the same raw value as MY_EXPENSES_GUIDE. fromValue("my expenses guide") therefore yields
     * MY_EXPENSES_GUIDE and never this constant.
     */
    MY_FINANCE_MY_EXPENSE_GUIDE("my expenses guide"),
    CREATE(" create"),
    DELETE("delete"),
    SHOW_MORE("show more"),
    SHOW_GUIDE("show guide"),
    PUSH("push"),
    /**
     * This semicolon ends the constant list so that the companion object can follow.
     */
    ;

    companion object {
        const val key = "action"

        @JvmStatic
        fun fromValue(rawValue: String?): SHBAnalyticsEventAction? = SHBAnalyticsEventAction.values().find { it.rawValue == rawValue }
    }
}
