/*
 * Builds one bottom-navigation entry from a server-supplied menu setting, turning each known menu
 * id into a BottomNavigationItem with its analytics screen name, short title, icon and
 * bottom-sheet label. The DTO can override only the analytics name and the short title. The long
 * bottom-sheet label and both icons always come from app resources chosen by the id. The mapper
 * keeps no state, so it can be called for each DTO in any order and gives the same result for the
 * same id, DTO values and resources.
 */
package app.bottomsheet

import android.content.Context
import com.selvelor.android.resources.bottomnavigation.MenuItemId.*
import com.selvelor.android.resources.domain.SessionUserSettingMenuItemDTO
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName.*

object MenuItemMapper {
    // Picks the branch from menuItemDTO.id and fills the item from it. ga and title use the DTO
    // value when it is non-null, even if blank, and only a null falls back to the per-id
    // screen-name constant or the short string resource. bottomSheetItem ignores the DTO title and
    // always reads the long string resource. icon and bottomSheetIcon always get the same
    // drawable. Each getString call resolves against the given context's current locale, and a
    // missing resource id throws Resources.NotFoundException.
    fun buildNavigationItem(
        context: Context,
        menuItemDTO: SessionUserSettingMenuItemDTO
    ): BottomNavigationItem {
        // This when is used as an expression and has no else, so the compiler requires its
        // branches to cover every possible id value; adding a new menu id means adding a branch
        // here before the code compiles.
        return when (menuItemDTO.id) {
            // Example: an id of START_ID with ga null and title "Home" yields ga
            // SCREEN_NAME_START, title "Home", the long start string as bottomSheetItem, and the
            // filled house drawable in both icon slots.
            START_ID -> BottomNavigationItem(
                id = START_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_START,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_start_short),
                icon = R.drawable.llm_house_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_start),
                bottomSheetIcon = R.drawable.llm_house_filled_48
            )
            // Like every branch, the id is copied from the matched constant rather than read back
            // from the DTO, so the result always carries the id that chose the branch.
            ACCOUNTS_ID -> BottomNavigationItem(
                id = ACCOUNTS_ID,
                ga = menuItemDTO.ga ?:SCREEN_NAME_ACCOUNTS,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_accounts_short),
                icon = R.drawable.llm_piggy_bank_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_accounts),
                bottomSheetIcon = R.drawable.llm_piggy_bank_filled_48
            )
            // This branch and PAYMENTS_UK_ID share the same analytics fallback and both title
            // strings, so only the icon shows which of the two was mapped.
            PAYMENTS_ID -> BottomNavigationItem(
                id = PAYMENTS_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_PAY_TRANSFER,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_pay_short),
                icon = R.drawable.llm_banknote_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_pay),
                bottomSheetIcon = R.drawable.llm_banknote_filled_48
            )
            // Uses the Mastercard drawable where PAYMENTS_ID uses the banknote, and keeps the same
            // pay-and-transfer screen name and strings.
            PAYMENTS_UK_ID -> BottomNavigationItem(
                id = PAYMENTS_UK_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_PAY_TRANSFER,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_pay_short),
                icon = R.drawable.llm_mastercard_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_pay),
                bottomSheetIcon = R.drawable.llm_mastercard_filled_48
            )
            // The analytics fallback here is the save-and-invest screen name, not one named after
            // holdings, so renaming the id does not change what is reported.
            HOLDINGS_ID -> BottomNavigationItem(
                id = HOLDINGS_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_SAVE_INVEST,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_holdings_short),
                icon = R.drawable.llm_profits_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_holdings),
                bottomSheetIcon = R.drawable.llm_profits_filled_48
            )
            // Icon and bottom-sheet icon must point to the same drawable to stay consistent with
            // every other branch.
            CARDS_ID -> BottomNavigationItem(
                id = CARDS_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_CARDS,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_cards_short),
                icon = R.drawable.llm_credit_card_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_cards),
                bottomSheetIcon = R.drawable.llm_credit_card_filled_48
            )
            // Loans fall back to the loans screen name and the loans short and long strings.
            LOANS_ID -> BottomNavigationItem(
                id = LOANS_ID,
                ga = menuItemDTO.ga ?:  SCREEN_NAME_LOANS,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_loans_short),
                icon = R.drawable.llm_coins_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_loans),
                bottomSheetIcon = R.drawable.llm_coins_filled_48
            )
            // The pension savings id maps to the pension screen name and pension strings.
            PENSION_SAVINGS_ID -> BottomNavigationItem(
                id = PENSION_SAVINGS_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_PENSION,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_pension_short),
                icon = R.drawable.llm_sum_up_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_pension),
                bottomSheetIcon = R.drawable.llm_sum_up_filled_48
            )
            // PFM_ID reports the my-expenses screen name while its titles come from the my-finance
            // strings.
            PFM_ID -> BottomNavigationItem(
                id = PFM_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_MY_EXPENSES,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_my_finance_short),
                icon = R.drawable.llm_money_bag_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_my_finance),
                bottomSheetIcon = R.drawable.llm_money_bag_filled_48
            )
            // This branch and CONTACT_US_ALT_ID report the same screen name and show the same
            // strings, so analytics cannot tell them apart.
            CONTACT_US_ID -> BottomNavigationItem(
                id = CONTACT_US_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_CONTACT_US,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_contact_us_short),
                icon = R.drawable.llm_headset_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_contact_us),
                bottomSheetIcon = R.drawable.llm_headset_filled_48
            )
            // Differs from CONTACT_US_ID only in the alternative headset drawable.
            CONTACT_US_ALT_ID -> BottomNavigationItem(
                id = CONTACT_US_ALT_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_CONTACT_US,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_contact_us_short),
                icon = R.drawable.llm_headset_alt_filled_48,
                bottomSheetItem =  context.getString(R.string.bottom_navigation_title_contact_us),
                bottomSheetIcon = R.drawable.llm_headset_alt_filled_48
            )
            // The constant BUSINESS_SERVICES is used as it stands, and this entry reports the
            // SCREEN_NAME_SMART_BUSINESS screen name.
            BUSINESS_SERVICES -> BottomNavigationItem(
                id = BUSINESS_SERVICES,
                ga = menuItemDTO.ga ?: SCREEN_NAME_SMART_BUSINESS,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_business_services_short),
                icon = R.drawable.llm_laptop_filled_48,
                bottomSheetItem =  context.getString(R.string.bottom_navigation_title_business_services),
                bottomSheetIcon = R.drawable.llm_laptop_filled_48
            )
            // Leasing titles come from the leasing-calculation strings.
            LEASING_ID -> BottomNavigationItem(
                id = LEASING_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_LEASING,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_leasing_calculation_short),
                icon = R.drawable.llm_van_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_leasing_calculation),
                bottomSheetIcon = R.drawable.llm_van_filled_48
            )
            // TV and news fall back to the SCREEN_NAME_EFN analytics name.
            TV_AND_NEWS_ID -> BottomNavigationItem(
                id = TV_AND_NEWS_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_EFN,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_tv_and_news_short),
                icon = R.drawable.llm_television_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_tv_and_news),
                bottomSheetIcon = R.drawable.llm_television_filled_48
            )
            // MESSAGES_ID and SECURE_MESSAGE_ID both use the bell drawable but differ in screen
            // name and strings.
            MESSAGES_ID -> BottomNavigationItem(
                id = MESSAGES_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_MESSAGES,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_messages_short),
                icon = R.drawable.llm_bell_filled_48,
                bottomSheetItem =  context.getString(R.string.bottom_navigation_title_messages),
                bottomSheetIcon = R.drawable.llm_bell_filled_48
            )
            // OFFICE_ID reports the branches-and-ATMs screen name.
            OFFICE_ID -> BottomNavigationItem(
                id = OFFICE_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_BRANCHES_ATMS,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_offices_short),
                icon = R.drawable.llm_building_2_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_offices),
                bottomSheetIcon = R.drawable.llm_building_2_filled_48
            )
            // My branch uses the office-building drawable, which differs from the building
            // drawable that OFFICE_ID uses.
            MY_BRANCH_ID -> BottomNavigationItem(
                id = MY_BRANCH_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_MY_BRANCH,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_my_branch_short),
                icon = R.drawable.llm_office_building_filled_48,
                bottomSheetItem =  context.getString(R.string.bottom_navigation_title_my_branch),
                bottomSheetIcon = R.drawable.llm_office_building_filled_48
            )
            // About mobile banking uses the info drawable and its own screen name.
            ABOUT_MOBILE_BANKING_ID -> BottomNavigationItem(
                id = ABOUT_MOBILE_BANKING_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_ABOUT_MOBILE_BANKING,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_about_mobile_banking_short),
                icon = R.drawable.llm_info_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_about_mobile_banking),
                bottomSheetIcon = R.drawable.llm_info_filled_48
            )
            // The string resources here have no "title" part in their names, unlike most branches.
            OTHER_SERVICES_ID -> BottomNavigationItem(
                id = OTHER_SERVICES_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_OTHER_SERVICES,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_other_services_short),
                icon = R.drawable.llm_triple_dots_horizontal_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_other_services),
                bottomSheetIcon = R.drawable.llm_triple_dots_horizontal_filled_48)
            // MY_FAMILY is matched without an _ID suffix, the same way BUSINESS_SERVICES is.
            MY_FAMILY -> BottomNavigationItem(
                id = MY_FAMILY,
                ga = menuItemDTO.ga ?: SCREEN_NAME_MY_FAMILY,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_my_family_short),
                icon = R.drawable.llm_users_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_my_family),
                bottomSheetIcon = R.drawable.llm_users_filled_48
            )
            // Charge reports SCREEN_NAME_CHARGE and uses the split drawable.
            CHARGE_ID -> BottomNavigationItem(
                id = CHARGE_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_CHARGE,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_title_charge_short),
                icon = R.drawable.llm_split_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_title_charge),
                bottomSheetIcon = R.drawable.llm_split_filled_48
            )
            // Shares the bell drawable with MESSAGES_ID but falls back to the secure-messages
            // screen name and strings.
            SECURE_MESSAGE_ID -> BottomNavigationItem(
                id = SECURE_MESSAGE_ID,
                ga = menuItemDTO.ga ?: SCREEN_NAME_SECURE_MESSAGES,
                title = menuItemDTO.title ?: context.getString(R.string.bottom_navigation_secure_messages_short),
                icon = R.drawable.llm_bell_filled_48,
                bottomSheetItem = context.getString(R.string.bottom_navigation_secure_messages),
                bottomSheetIcon= R.drawable.llm_bell_filled_48
            )
        }
    }
}
