/*
 * Defines the fixed set of screen-name strings that analytics events can carry. Each enum constant
 * stores its string in rawValue, usually as a lowercase path whose segments are joined by " / ". A
 * few constants build their string from the rawValue of a constant declared above them, so those
 * declarations must stay in order. The companion object holds the constant key string and
 * fromValue, which maps a raw string back to a constant. Some constants share an identical
 * rawValue, and fromValue then returns only the one declared first.
 */
package se.selvelor.android.analytics

/**
 * Constants and rawValue strings are not one-to-one. The equality check in fromValue is exact and
 * case-sensitive, so any change to a string changes which raw values resolve to a constant.
 */
enum class SHBAnalyticsEventScreenName(val rawValue: String) {

    /**
     * Mapping to a constant needs the whole path string; fromValue never matches on a prefix such
     * as "about mobile banking".
     */
    SCREEN_NAME_ABOUT_MOBILE_APP_LICENSES("about mobile banking / licenses"),
    SCREEN_NAME_ABOUT_MOBILE_BANKING("about mobile banking"),
    /**
     * This string sits under "pay transfer / new payment", yet it differs from the scan-code
     * "about" string further down. The two constants therefore stay separate when looked up by
     * value.
     */
    SCREEN_NAME_ABOUT_SCANNING("pay transfer / new payment / about scanning"),
    SCREEN_NAME_ACCOUNT("accounts"),
    SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS("accounts / account details"),
    SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_ACCOUNT_INFORMATION("accounts / account details / account information"),
    SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_ACCOUNT_INFORMATION_DEPOSIT_GUARANTEE("accounts / account details / account information / deposit guarantee"),
    SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_ACCOUNT_INFORMATION_DEPOSIT_PROTECTION("accounts / account details / account information / deposit protection"),
    SCREEN_NAME_ACCOUNT_ACCOUNT_DETAILS_TRANSACTION_DETAILS("accounts / account details / transaction details"),
    SCREEN_NAME_APPROVAL("approval"),
    SCREEN_NAME_APPROVAL_DETAILS("approval / details"),
    SCREEN_NAME_APPROVAL_SIGN("approval / check and approve / sign"),
    SCREEN_NAME_BRANCHES_ATMS("branches and atms"),
    SCREEN_NAME_CARD_AGREEMENT_DETAILS("card agreements / details"),
    /**
     * The template reads SCREEN_NAME_CARD_AGREEMENT_DETAILS.rawValue, which is declared just above
     * and so is already set up here. The result is "card agreements / details / connected cards".
     * Moving the referenced constant below this one would break that ordering dependency.
     */
    SCREEN_NAME_CARD_AGREEMENT_DETAILS_CONNECTED("${SCREEN_NAME_CARD_AGREEMENT_DETAILS.rawValue} / connected cards"),
    /**
     * Chains through the previous constant: "card agreements / details" + " / connected cards" + "
     * / card details" gives "card agreements / details / connected cards / card details".
     * fromValue matches this final plain string, not the template.
     */
    SCREEN_NAME_CARD_AGREEMENT_DETAILS_CONNECTED_DETAILS("${SCREEN_NAME_CARD_AGREEMENT_DETAILS_CONNECTED.rawValue} / card details"),
    SCREEN_NAME_CARDS("cards"),
    SCREEN_NAME_CARDS_ACTIVATE("cards / activate"),
    SCREEN_NAME_CARDS_BLOCK_CARD("cards / block card"),
    SCREEN_NAME_BUSINESS_CARD_APPLY("cards / business card apply"),
    SCREEN_NAME_BLOCK_CARD_CONFIRM("cards / block card / confirm"),
    SCREEN_NAME_CARDS_CARD_DETAILS("cards / card details"),
    SCREEN_NAME_CARDS_INFO_AUTHORISED("cards / business card / infopage / authorised"),
    SCREEN_NAME_CARDS_INFO_NOT_AUTHORISED("cards / business card / infopage / not authorised"),
    /**
     * Unlike the "settings / ..." constants below, this path carries the "startpage (logged on) /
     * settings" prefix. Grouping events by leading segment puts it under the logged-on start page.
     */
    SCREEN_NAME_CONTACT_DETAILS_EDIT("startpage (logged on) / settings / contact details / edit"),
    SCREEN_NAME_CONTACT_US("contact us"),
    /**
     * The strings from here to SCREEN_NAME_FUND_PICKER keep their capital letters. Because
     * fromValue compares with ==, "filter picker" in lowercase returns null.
     */
    SCREEN_NAME_FILTER_PICKER("Filter picker"),
    SCREEN_NAME_FROM_ACCOUNT_PICKER("From Account Picker"),
    SCREEN_NAME_FUND_DETAILS("Fund details"),
    SCREEN_NAME_FUND_FUND_DETAILS("Fund / Fund details"),
    SCREEN_NAME_FUND_PICKER("Fund picker"),
    SCREEN_NAME_INITIAL_DEPOSIT("initial deposit"),
    SCREEN_NAME_INSUFFICIENT_FUNDS("info insufficient funds"),
    SCREEN_NAME_KYC("know your customer"),
    SCREEN_NAME_LEASING("leasing"),
    /**
     * Built from SCREEN_NAME_LEASING, so this becomes "leasing / calculation". Each later leasing
     * constant extends a constant declared above it, and the chain only works in this declaration
     * order.
     */
    SCREEN_NAME_LEASING_CALCULATION("${SCREEN_NAME_LEASING.rawValue} / calculation"),
    /**
     * Resolves to "leasing / calculation / calculated cost".
     */
    SCREEN_NAME_LEASING_CALCULATED_COST("${SCREEN_NAME_LEASING_CALCULATION.rawValue} / calculated cost"),
    /**
     * Three templates deep, this gives "leasing / calculation / calculated cost / how we
     * calculated". Renaming the "leasing" string changes all of these values together.
     */
    SCREEN_NAME_LEASING_CALCULATED_HOW_WE_CALCULATED("${SCREEN_NAME_LEASING_CALCULATED_COST.rawValue} / how we calculated"),
    /**
     * Branches off the calculation constant rather than the calculated-cost one, giving "leasing /
     * calculation / interest form".
     */
    SCREEN_NAME_LEASING_CALCULATION_INTEREST_FORM("${SCREEN_NAME_LEASING_CALCULATION.rawValue} / interest form"),
    /**
     * Resolves to "leasing / calculation / interest form / receipt".
     */
    SCREEN_NAME_LEASING_CALCULATION_INTEREST_FORM_RECEIPT("${SCREEN_NAME_LEASING_CALCULATION_INTEREST_FORM.rawValue} / receipt"),
    /**
     * Resolves to "leasing / details".
     */
    SCREEN_NAME_LEASING_DETAILS("${SCREEN_NAME_LEASING.rawValue} / details"),
    SCREEN_NAME_LOANS("loans"),
    SCREEN_NAME_LOANS_APPLY_LOAN("loans / apply for a loan"),
    SCREEN_NAME_LOANS_APPLY_LOAN_MORTGAGE("loans / apply for a loan / mortgage loan"),
    SCREEN_NAME_LOANS_APPLY_LOAN_MORTGAGE_ABOUT_PROPERTY("loans / apply for a loan / mortgage loan / about property"),
    SCREEN_NAME_LOANS_APPLY_LOAN_MORTGAGE_ABOUT_PROPERTY_ABOUT_APPLICANT("loans / apply for a loan / mortgage loan / about property / about applicant"),
    SCREEN_NAME_LOANS_CALCULATOR("loans / loan calculator"),
    SCREEN_NAME_LOANS_CALCULATOR_PROPERTY("loans / loan calculator / property"),
    SCREEN_NAME_LOANS_CURRENT_MORTGAGE_RATES("loans / current mortgage rates"),
    /**
     * "loans / loan details" here and "loans / loandetails" on the next constant are different
     * strings. fromValue tells them apart, and one cannot stand in for the other.
     */
    SCREEN_NAME_LOANS_LOAN_DETAIL("loans / loan details"),
    SCREEN_NAME_LOANS_LOAN_DETAILS("loans / loandetails"),
    SCREEN_NAME_LOANS_LOAN_DETAIL_MY_RISK_ALLOCATION("loans / loan details / amend specific terms / select period"),
    SCREEN_NAME_LOANS_MY_RISK_ALLOCATION("loans / my risk allocation of interest"),
    /**
     * Mixed case like the picker strings above; only the exact capitalisation is found by
     * fromValue.
     */
    SCREEN_NAME_MARKET_INVEST_WATCHLIST("Markets and Investments / Watch list"),
    SCREEN_NAME_MESSAGES("messages"),
    SCREEN_NAME_MESSAGES_NEW_MESSAGE("messages / new message"),
    SCREEN_NAME_MESSAGES_MESSAGE_DETAILS("messages / message details"),
    SCREEN_NAME_MY_BRANCH("my branch"),
    SCREEN_NAME_MY_FAMILY("my family"),
    SCREEN_NAME_MY_FAMILY_CHILD_DETAILS("my family / child details"),
    SCREEN_NAME_MY_FAMILY_EMOJI_PICKER("my family / emoji picker"),
    SCREEN_NAME_MY_FAMILY_HOW_IT_WORKS("my family / how it works"),
    SCREEN_NAME_MY_FAMILY_CHILD_DETAILS_SERVICES("my family / child details / services for children"),
    SCREEN_NAME_MY_FINANCES_COMMON_CARD_PURCHASE("my finances / most common card purchases"),
    SCREEN_NAME_MY_FINANCES_COMMON_CARD_PURCHASE_TRANSACTIONS("my finances / most common card purchases / transactions"),
    SCREEN_NAME_ONGOING_ORDERS("ongoing orders"),
    SCREEN_NAME_ONGOING_ORDERS_DETAILS("ongoing orders / details"),
    SCREEN_NAME_ONLINE_CARD_PAYMENT_NO_PENDING("online card transaction / no pending"),
    SCREEN_NAME_ORDER_STATUS_FUNDS("Funds / Order status"),
    SCREEN_NAME_OTHER_SERVICES("other services"),
    SCREEN_NAME_PAY_TRANSFER("pay transfer"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE("pay transfer / authorise"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_FILE("pay transfer / authorise file"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_FILES("pay transfer / authorise / files"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_FILE_DETAILS("pay transfer / authorise file / details"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_FILE_REJECTED_FILES("pay transfer / authorise file / rejected files"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_PAY_AND_TRANSFERS("pay transfer / authorise / payment and transfers"),
    SCREEN_NAME_PAY_TRANSFER_AUTHORISE_PAY_AND_TRANSFERS_DETAILS("pay transfer / authorise / payment and transfers / details"),
    SCREEN_NAME_PAY_TRANSFER_CONFIRM_PAYMENT("pay transfer / confirm payment"),
    SCREEN_NAME_PAY_TRANSFER_CONFIRM_PAYMENT_DETAILS("pay transfer / confirm payment / details"),
    SCREEN_NAME_PAY_TRANSFER_CONFIRM_PAYMENT_OTHER_PAYMENTS_ABOUT("pay transfer / confirm payment / other payments / about"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES("pay transfer / e-invoices"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_AGREEMENT("pay transfer / e-invoices / agreement"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_DETAIL("pay transfer / e-invoices / e-invoice detail"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_EDIT_RECIPIENTS("pay transfer / e-invoices / change or add a recipient"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_EDIT_RECIPIENT_DETAILS("pay transfer / e-invoices / change or add a recipient / details"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_FAQ("pay transfer / e-invoices / faq"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_PRESELECTED_ACCOUNT("pay transfer / e-invoices / pre-selected account"),
    SCREEN_NAME_PAY_TRANSFER_EINVOICES_SIGN_UP("pay transfer / e-invoices / sign up"),
    SCREEN_NAME_PAY_TRANSFER_INTERNATIONAL_PAYMENT("pay transfer / international payment"),
    SCREEN_NAME_PAY_TRANSFER_INTERNATIONAL_PAYMENT_BANK_CHARGES("pay transfer / international payment / bank charges"),
    SCREEN_NAME_PAY_TRANSFER_INTERNATIONAL_PAYMENT_CURRENCY("pay transfer / international payment / currency"),
    SCREEN_NAME_PAY_TRANSFER_LOCAL_PAYMENT("pay transfer / local payment"),
    SCREEN_NAME_PAY_TRANSFER_NEW_BENEFICIARY("pay transfer / new beneficiary"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT("pay transfer / new payment"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM("pay transfer / new payment / confirm"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM_SELECT_PAYMENTS("pay transfer / new payment / confirm / select payments"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM_SELECT_PAYMENTS_CHANGE("pay transfer / new payment / confirm / select payments / change"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_SCAN_CODE("pay transfer / new payment / scan code"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_SCAN_CODE_ABOUT("pay transfer / new payment / scan code / about scan code"),
    SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_TEMPLATE("pay transfer / new payment / payment template"),
    SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER("pay transfer / new transfer"),
    SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER_CONFIRM("pay transfer / new transfer / confirm"),
    SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER_APPROVE("pay transfer / new transfer / check and approve"),
    SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER_RECEIPT("pay transfer / new transfer / check and approve / receipt"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_HISTORY("pay transfer / payment history"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_HISTORY_DETAILS("pay transfer / payment history / details"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_HISTORY_SELECT_PERIOD("pay transfer / payment history / select period"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES("pay transfer / payment templates"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES_DETAILS("pay transfer / payment templates / details"),
    SCREEN_NAME_PAY_TRANSFER_PAYMENT_TEMPLATES_NEW("pay transfer / payment templates / new template"),
    SCREEN_NAME_PAY_TRANSFER_UK_FASTER_PAYMENT("pay transfer / uk faster payment"),
    SCREEN_NAME_PAY_TRANSFER_UK_FASTER_PAYMENT_CONFIRM("pay transfer / uk faster payment / confirm"),
    SCREEN_NAME_PAY_TRANSFER_UK_FASTER_PAYMENT_CONFIRM_RECEIPT("pay transfer / uk faster payment / confirm / receipt"),
    SCREEN_NAME_PAY_TRANSFER_PENDING("pay transfer / pending"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_ABOUT("pay transfer / pending / about"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS("pay transfer / pending / transaction details"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_CHANGE("pay transfer / pending / transaction details / change payment"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_DELETE_CONFIRM("pay transfer / pending / transaction details / delete payment / confirm"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_DELETE_CONFIRM_RECEIPT("pay transfer / pending / transaction details / delete payment / confirm / receipt"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_TRANSACTIONS("pay transfer / pending transactions"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_TRANSACTIONS_DETAILS("pay transfer / pending transactions / details"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_TRANSACTIONS_DETAILS_CHANGE("pay transfer / pending transactions / details / change"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_TRANSACTIONS_REJECTED_PAYMENT_DETAILS("pay transfer / pending transactions / rejected payment details"),
    /**
     * Despite the PENDING_TRANSACTIONS part of the name, the value sits under "pay transfer /
     * pending". By prefix it groups with the constants that start that way, not with "pay transfer
     * / pending transactions".
     */
    SCREEN_NAME_PAY_TRANSFER_PENDING_TRANSACTIONS_STOPPED("pay transfer / pending / stopped"),
    SCREEN_NAME_PAY_TRANSFER_PENDING_PAYMENT_DETAILS("pay transfer / pending / payment details"),
    SCREEN_NAME_PAY_TRANSFER_WEB_SALARY("pay transfer / web salary"),
    SCREEN_NAME_PENSION_CONSOLIDATE_OCCUPATIONAL_PENSION("pension / consolidate your occupational pension"),
    SCREEN_NAME_PENSION_GAIN_CONTROL("pension / gain control"),
    SCREEN_NAME_PENSION_GUIDE_ABOUT("save invest / pensions guide / choose fund / about"),
    SCREEN_NAME_PENSION_GUIDE_CHOOSE_FUND("save invest / pensions guide / choose fund"),
    SCREEN_NAME_PENSION_GUIDE_FAQ("save invest / pensions guide / faq"),
    SCREEN_NAME_PENSION_GUIDE_LAB("save invest / pensions guide / lab"),
    SCREEN_NAME_PENSION_START_PENSION_SAVINGS("pension / getting started with pension savings"),
    SCREEN_NAME_SAVE_INVEST_ANALYSIS_RECOMMENDATION("save invest / analysis / recommendation symbols"),
    SCREEN_NAME_SAVE_INVEST_COMPANY_ANALYSIS("save invest / company analysis"),
    SCREEN_NAME_SAVE_INVEST_COMPANY_ANALYSIS_DETAILS("save invest / company analysis / details"),
    SCREEN_NAME_SAVE_MARKET_COMMENT("save invest / market comment"),
    SCREEN_NAME_SAVE_INVEST("save invest"),
    SCREEN_NAME_SAVE_INVEST_EMPTY("save invest / empty state"),
    SCREEN_NAME_SAVE_INVEST_MONITORING("save invest / my monitoring"),
    SCREEN_NAME_SAVE_INVEST_MARKET_NEWS("save invest / market / news"),
    SCREEN_NAME_SAVE_INVEST_MARKET_NEWS_DETAILS("save invest / market / news / details"),
    SCREEN_NAME_SAVING_PERIOD_PICKER("saving period picker"),
    /**
     * Capitalised segments; a lowercase lookup of this path returns null.
     */
    SCREEN_NAME_SAVINGS_SECURITY_HOLDINGS_FUND("Savings / Security holdings summary / Fund holdings / fund"),
    SCREEN_NAME_SECURE_MESSAGES("secure messages"),
    SCREEN_NAME_SELECT_COMPANY("select company"),
    SCREEN_NAME_SETTINGS("settings"),
    SCREEN_NAME_SETTINGS_BANKID("settings / mobile bankid"),
    SCREEN_NAME_SETTINGS_MENU("settings / change order"),
    SCREEN_NAME_SETTINGS_STARTPAGE("settings / customise startpage"),
    SCREEN_NAME_SETTINGS_OTHER_BANKS("settings / connections to other banks"),
    SCREEN_NAME_SETTINGS_ABOUT_THE_APP("settings / about the app"),
    SCREEN_NAME_SMART_BUSINESS("smart business"),
    SCREEN_NAME_SMART_BUSINESS_FAQ("smart business / faq"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_WITH_MANDATES("smart business / swish with mandates"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_WITHOUT_MANDATES("smart business / swish without mandates"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_APPLY_COMPANY_INFO("smart business / swish / apply / company info"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_APPLY_CONTACT_INFO("smart business / swish / apply / contact info"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_APPLY_SELECT_ACCOUNT("smart business / swish / apply / select account"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_APPLY_ADDITIONAL_SERVICES("smart business / swish / apply / additional services"),
    SCREEN_NAME_SMART_BUSINESS_SWISH_APPLY_CONFIRM("smart business / swish / apply / confirm"),
    SCREEN_NAME_STARTPAGE("startpage"),
    SCREEN_NAME_STARTPAGE_ABOUT_LOGON("startpage / about log on"),
    SCREEN_NAME_STARTPAGE_ABOUT_MOBILE_APP("startpage / about the mobile app"),
    SCREEN_NAME_STARTPAGE_ACTIVATION("startpage / activation"),
    SCREEN_NAME_STARTPAGE_ACTIVATION_CARD_READER("startpage / activation / card and cardreader"),
    SCREEN_NAME_STARTPAGE_ACTIVATION_CODE("startpage / activation / activation code"),
    SCREEN_NAME_STARTPAGE_ACTIVATION_RECEIPT("startpage / activation / receipt"),
    SCREEN_NAME_STARTPAGE_BRANCHES_ATMS("startpage / branches and atms"),
    SCREEN_NAME_STARTPAGE_CHANGE_PIN("startpage / change pin"),
    SCREEN_NAME_STARTPAGE_CHOOSE_LOGIN("startpage / choose loginmethod"),
    /**
     * The parentheses are part of the segment. "startpage (logged on)" and "startpage" are
     * distinct roots for every path built on them.
     */
    SCREEN_NAME_STARTPAGE_LOGGED_ON("startpage (logged on)"),
    SCREEN_NAME_STARTPAGE_LOGGED_ON_MY_BRANCH("startpage (logged on) / my branch"),
    SCREEN_NAME_STARTPAGE_LOGGED_ON_MY_BRANCH_CHAT("startpage (logged on) / my branch / chat"),
    SCREEN_NAME_STARTPAGE_LOGGED_ON_MY_BRANCH_CHAT_IS_CLOSED("startpage (logged on) / my branch / chat / the chat is closed"),
    SCREEN_NAME_STARTPAGE_LOGGED_ON_MY_BRANCH_CHAT_TEMPORARILY_CLOSED("startpage (logged on) / my branch / chat / temporarily closed"),
    SCREEN_NAME_STARTPAGE_LOGGED_ON_MY_BRANCH_CHAT_SOMETHING_WENT_WRONG("startpage (logged on) / my branch / chat / something went wrong"),
    SCREEN_NAME_STARTPAGE_SAVE_PERSONAL_NUMBER("startpage / save personal number"),
    SCREEN_NAME_STARTPAGE_SAVINGS_INVESTMENT("startpage / savings and investments"),
    SCREEN_NAME_STARTPAGE_SAVE_INVEST_MY_MONITORING("startpage / save invest / my monitoring"),
    SCREEN_NAME_STARTPAGE_SAVE_INVEST_FUNDS_AND_SECURITIES("startpage / save invest / funds and securities"),
    SCREEN_NAME_STARTPAGE_SAVE_INVEST_INDEXES_AND_CURRENCIES("startpage / save invest / indexes and currencies"),
    SCREEN_NAME_STARTPAGE_SAVE_INVEST_NEWS("startpage / save invest / news"),
    SCREEN_NAME_STARTPAGE_SETTINGS("startpage / settings"),
    SCREEN_NAME_STARTPAGE_SETTINGS_SELECT_NEW_PIN("startpage / settings / select new pin"),
    SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY("startpage / verify mobile bankid"),
    SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY_WITH_CARD_READER("startpage / verify mobile bankid / verify with card and cardreader"),
    SCREEN_NAME_STARTPAGE_BANKID_ACTIVATION_VERIFY_WITH_CARD_READER_RECEIPT("startpage / verify mobile bankid / verify with card and cardreader / receipt"),
    SCREEN_NAME_TO_ACCOUNT_PICKER("To Account Picker"),
    SCREEN_NAME_QR_SCANNER("qr scanner"),
    SCREEN_NAME_NEW_BANKID("new bankid"),
    SCREEN_NAME_NEW_BANKID_REVIEW("new bankid / check and approve"),
    SCREEN_NAME_NEW_BANKID_ORDER("new bankid / check and approve / order complete / activate"),
    SCREEN_NAME_NEW_BANKID_ORDER_RECEIPT("new bankid / check and approve / order complete / activate / receipt"),

    SCREEN_NAME_INVOICE_SIGN("pay transfer / e-invoices / sign"),
    SCREEN_NAME_RENEW_BANKID("renew bankid"),
    SCREEN_NAME_RENEW_BANKID_CHECK_AND_APPROVE("renew bankid / check and approve"),
    SCREEN_NAME_RENEW_BANKID_CHECK_AND_APPROVE_COMPLETE_ACTIVATE("renew bankid / check and approve / order complete / activate"),
    /**
     * Same string as SCREEN_NAME_DELETE_PAYMENT further down. Because this constant is declared
     * first, fromValue returns it for that value.
     */
    SCREEN_NAME_INVOICE_DELETE_SIGN("pay transfer / pending transactions / payment details / delete / sign"),
    /**
     * Same string as SCREEN_NAME_MODIFY_PAYMENT further down. fromValue returns this constant for
     * that value, since it is declared first.
     */
    SCREEN_NAME_INVOICE_CHANGE_SIGN("pay transfer / pending transactions / payment details / change / sign"),
    /**
     * Starts with "pay transfer / standing order". The standing-order sign constants further down
     * start with "standing order", so the two forms fall under different root segments.
     */
    SCREEN_NAME_STANDING_ORDER_DETAILS_CHANGE("pay transfer / standing order / order detail / change"),

    SCREEN_NAME_QUICK_BALANCE_SETTINGS("settings / quick balance"),


    SCREEN_NAME_START("start"),
    /**
     * Shares "accounts" with SCREEN_NAME_ACCOUNT declared earlier. fromValue("accounts") therefore
     * always yields SCREEN_NAME_ACCOUNT and never this constant; sending this constant still emits
     * the same string.
     */
    SCREEN_NAME_ACCOUNTS("accounts"),
    SCREEN_NAME_PENSION("pension"),
    SCREEN_NAME_MY_EXPENSES("my expenses"),

    /**
     * Ends in "/ sign" beneath "pay transfer / new payment", so it is a separate string from
     * SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT and its confirm variants.
     */
    SCREEN_NAME_NEW_PAYMENT("pay transfer / new payment / sign"),
    /**
     * Identical to SCREEN_NAME_INVOICE_CHANGE_SIGN, which is declared earlier, so fromValue cannot
     * return this constant.
     */
    SCREEN_NAME_MODIFY_PAYMENT("pay transfer / pending transactions / payment details / change / sign"),
    /**
     * Identical to SCREEN_NAME_INVOICE_DELETE_SIGN, which is declared earlier, so fromValue cannot
     * return this constant.
     */
    SCREEN_NAME_DELETE_PAYMENT("pay transfer / pending transactions / payment details / delete / sign"),

    /**
     * These three standing-order strings begin at "standing order" rather than "pay transfer" and
     * each ends with "/ sign".
     */
    SCREEN_NAME_STANDING_ORDER("standing order / new standing order / sign"),
    SCREEN_NAME_MODIFY_STANDING_ORDER("standing order / modify standing order / sign"),
    SCREEN_NAME_DELETE_STANDING_ORDER("standing order / delete standing order / sign"),

    SCREEN_NAME_TRANSFER("pay transfer / new transfer / sign"),
    SCREEN_NAME_MODIFY_TRANSFER("pay transfer / pending transactions / transfer details / change / sign"),

    SCREEN_NAME_ACTIVATE_CARD("cards / activate / sign"),
    SCREEN_NAME_FUNDS("funds"),

    /**
     * The longest payment path, ending at the receipt after signing. It is distinct from
     * SCREEN_NAME_PAY_TRANSFER_CONFIRM_PAYMENT and its details variant.
     */
    SCREEN_NAME_CONFIRM_PAYMENT("pay transfer / confirm payment / check and approve / sign / receipt"),

    SCREEN_NAME_EFN("efn"),
    SCREEN_NAME_AUTHORISE_FILE("pay transfer / authorise file / check / sign"),

    SCREEN_NAME_CHARGE("charge"),
    /**
     * Written out as a literal rather than built from SCREEN_NAME_CHARGE. Changing "charge" would
     * not update this string.
     */
    SCREEN_NAME_CHARGE_WORLDLINE("charge / worldline"),

    /**
     * "bankintegration" is one word, so "bank integration" with a space resolves to null.
     */
    SCREEN_NAME_BANK_INTEGRATION("bankintegration"),
    /**
     * The semicolon closes the entry list; Kotlin needs it before the companion object can follow.
     */
    SCREEN_NAME_BANK_INTEGRATION_SYSTEMS("bankintegration / systems");

    companion object {
        /**
         * The companion holds this name string beside the values. As a const val it is inlined at
         * each Kotlin call site and exposed to Java as a static field, so changing it means
         * recompiling its callers.
         */
        const val key: String = "screenName"

        @JvmStatic
        fun fromValue(value: String): SHBAnalyticsEventScreenName? = values().firstOrNull { it.rawValue == value }
    }
}
