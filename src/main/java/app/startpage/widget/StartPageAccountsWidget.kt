package app.startpage.widget

import androidx.navigation.Navigation
import app.accountlist.SelectedAccountHolder
import app.hints.ItemsAdapter
import app.navigation.StartPageDirections
import app.hints.WidgetListViewModel
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.ListItemModel
import app.items.SpacerItem
import app.payment.AccountHolder
import app.shortcut.AccountShortcut
import app.shortcut.ShortcutPair
import app.utils.AccessibilityHelper
import app.viewutil.second
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageAccountWidgetAccountDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageAccountWidgetDTO
import decorations.DecorationTrait
import decorations.Decorations
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.domain.DimensionIndex
import se.selvelor.android.analytics.domain.UserProperties
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import startpage.BaseWidgetBuilder
import startpage.WidgetsController

/**
 * Builder class for Startpage account widget
 *
 * @param activity A reference to BaseActionBarActivity
 * @param viewModel A reference to WidgetListViewModel
 * @param data Widget data (DTO)
 * @param fallbackText A fallback header text. To be used when data is not found or null
 * @param showAll Flag to indicate whether the loading widget is shown when data is not found or null
 */
class StartPageAccountsWidget(private val activity: BaseActionBarActivity,
                              private val viewModel : WidgetListViewModel,
                              private val data : Any?,
                              private val fallbackText : String?,
                              private val showAll: Boolean) : BaseWidgetBuilder() {

  companion object
  /**
   * Resolved once at construction; used as the list header, the loading widget title and the
   * fallback header.
   */
  private var header = activity.getString(R.string.widget_accounts_header)


  /**
   * Captured once at construction; if the adapter is not an ItemsAdapter yet, this stays null and
   * expand/collapse do nothing.
   */
  private var itemList = viewModel.getAdapter().value as ItemsAdapter?


  /**
   * In order to show related account item shortcuts, the following steps are performed:
   *   1. Apply expanded traits to currently selected item
   *   2. Apply collapsed traits to the shortcuts item
   *   3. Insert the shortcuts item at index-position + 1
   */
  private fun expandAccountItem(index: Int,
                                accountItem : BaseItemModel,
                                shortcutsItem : BaseItemModel) {
    itemList?.let { nonNullItemList ->

      //Always expand the new item
      setItemShortcuts(accountItem, Decorations.expanded())
      // Redraw the row so the expanded trait takes effect before the shortcuts row is inserted
      // below it.
      nonNullItemList.notifyItemChanged(index)

      //If the selected item's successor is a spacer, mark the shortcuts item as selected; the last
      //row has no successor
      val successor = nonNullItemList.items?.getOrNull(index + 1)
      if (successor is SpacerItem) {
        val prevSelectedShortcutItem = shortcutsItem as? ShortcutPair
        prevSelectedShortcutItem?.selected = true
      }
      setItemShortcuts(shortcutsItem, Decorations.collapsed())
      // Placed directly below the account so toggleAccountShortcuts finds it at index + 1 next
      // time.
      nonNullItemList.addItem(index + 1, shortcutsItem, true)
    }
  }

  /**
   * Set shortcuts for item in list
   * Existing decorations are replaced by the default traits and the given decoration
   *
   * @param item the BaseItemModel to apply the traits to
   * @param decoration trait to be used for the item (shortcuts visible or not)
   *
   */
  private fun setItemShortcuts(item : BaseItemModel, decoration : DecorationTrait) {

    // Cleared first so repeated toggles don't accumulate both expanded and collapsed traits.
    item.decorationTraits.clear()

    //Add default traits if any
    val traits =
      (viewModel.getWidgetState().value as WidgetsController?)?.itemBuilder?.defaultTraits

    if (traits != null) {
      for (trait in traits) item.decorationTraits.add (trait)
    }
    // The given decoration is always added last, after any default traits.
    item.decorationTraits.add(decoration)
  }

  private fun createAccountItem(account: StartPageAccountWidgetAccountDTO,
                                accountName : String,
                                amount : AmountDTO) : BaseItemModel {

    val primaryText = ListItemModel.PrimaryText(accountName)
    val secondaryText = ListItemModel.AdditionalTextSmall(
            account.number ?: "",
            amount.amountFormatted,
            amount.currency,
            true,
            SGList2ItemLightView.Size.PRIMARY,
            AccessibilityHelper.formatForSpeech(account.number ?: ""),
            AccessibilityHelper.formatAmount(activity, amount.amountFormatted ))
    val clickAction : (SGList2ItemLightView?, ListItemModel) -> Unit = { _, _ ->
      SHBAnalyticsConstants.eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_ACCOUNT.rawValue).send()
      val b = StartPageDirections.toAccount(account.toAccountDto())
      val nav = Navigation.findNavController(activity, R.id.fragment_startpage)
      nav.navigate(b)
    }

    // A fresh shortcuts item is built on every long press from the account's current data.
    val longClickAction : (SGList2ItemLightView?, ListItemModel) -> Unit = { _, model ->
      SHBAnalyticsTracker.sendEvent(
              category = SHBAnalyticsEventCategory.INTERACTION,
              action = SHBAnalyticsEventAction.LONG_PRESS,
              label = SHBAnalyticsEventLabel.LABEL_SHOW_ALTERNATIVES_ACCOUNT)
      toggleAccountShortcuts(model, createShortcutsItem(account.toAccountDto()))
    }

    val expandTrait = activity.getString(R.string.accessibility_widget_open_account_details)
    val collapseTrait = activity.getString(R.string.accessibility_widget_open_account_shortcuts)
    return ListItemModel(primaryText = primaryText, additionalTextSmall = secondaryText,
            clickHandler=clickAction, longClickHandler = longClickAction,
            contentDescription = expandTrait, label =  collapseTrait)
  }

  /**
   * Pay comes first and transfer second. With neither permission the result is null. With only
   * withdrawal it is ShortcutPair(transfer, null).
   */
  private fun createShortcutsItem(account: AccountDTO) : ShortcutPair? {
    val shortcutList = mutableListOf<AccountShortcut>()
    // A null permission counts as not granted.
    if (account.paymentPermission == true) {
      val payFromShortcutTitle = activity.getString(R.string.widget_accounts_shortcut_pay_from)
      val background = activity.getDrawable(R.drawable.bg_white_single_normal_no_padding_with_border)
      shortcutList.add(
          AccountShortcut(
              title = payFromShortcutTitle,
              backgroundDrawable = background,
              action = {
                SHBAnalyticsConstants.eventButtonSelect(SHBAnalyticsEventLabel.LABEL_PAY_FROM_ACCOUNT.rawValue).send()
                AccountHolder.account = account
                val nav = Navigation.findNavController(activity, R.id.fragment_startpage)
                nav.navigate(R.id.action_startPageFragment_to_newPaymentFragment)
              }
          )
      )
    }

    if (account.withdrawalPermission == true) {
      val transferFromShortcutTitle = activity.getString(R.string.widget_accounts_shortcut_transfer_from)
      val background = activity.getDrawable(R.drawable.bg_white_single_normal_no_padding_with_border)

      shortcutList.add(
          AccountShortcut(
              title = transferFromShortcutTitle,
              backgroundDrawable = background,
              action = {
                SHBAnalyticsConstants.eventButtonSelect(SHBAnalyticsEventLabel.LABEL_TRANSFER_FROM_ACCOUNT.rawValue).send()
                SelectedAccountHolder.setSelectedAccount(account)
                val b = StartPageDirections.toTransfer(account.number ?: "")
                val nav = Navigation.findNavController(
                    activity, R.id.fragment_startpage)
                nav.navigate(b)
              }
          ) )

    }
    val item: ShortcutPair?
    item = if (shortcutList.size > 1) {
      ShortcutPair(shortcutList.first(), shortcutList.second)
    } else if (shortcutList.size == 1){ // Second shortcut is null
      ShortcutPair(shortcutList.first(), null)
    }
    else null
    return item
  }


  private fun buildItems(dto: StartPageAccountWidgetDTO) : List<BaseItemModel> {
    val items = mutableListOf<BaseItemModel>()
    // Reports the size before any accounts are skipped below; a null list is reported as "null".
    SHBAnalyticsTracker.setCustomDimension(DimensionIndex.StartpageAccounts,
            UserProperties.SHB_STARTPAGE_ACCOUNTS,
            dto.accounts?.size.toString())

    dto.accounts?.forEach {
      // Accounts without a display name or an amount get no row and no shortcuts.
      val accountName = it.displayName ?: return@forEach
      val accountBalance = it.amount ?: return@forEach
      val accountItem = createAccountItem(it, accountName, accountBalance)
      items.add(accountItem)
      // Accounts with shortcuts enabled start expanded, with their shortcuts row directly below.
      if (it.accountSetting?.startpageTransferAndPaymentEnabled == true) {
        //Mark as expanded since its shortcuts follow
        accountItem.decorationTraits.add(Decorations.expanded())
        val shortcutsItem = createShortcutsItem(it.toAccountDto())
        if (shortcutsItem != null )
          items.add(shortcutsItem)
      }
    }
    // The header is only added when at least one row was built; otherwise the list is empty.
    if (items.size > 0) {
       items.add(0, ColoredItem(header))
    }

    return items
  }

  private fun StartPageAccountWidgetAccountDTO.toAccountDto(): AccountDTO {
    // A null permission becomes false in the converted account.
    return AccountDTO(this.displayName, this.ownerName, this.number, this.balance, this.amount, this.creditLimit,
                      this.withdrawalPermission ?: false, this.depositPermission ?: false, this.paymentPermission ?: false).apply {
      links = this@toAccountDto.links
      embedded = this@toAccountDto.embedded
    }
  }

  /**
   * Nothing happens when the account has no permitted shortcut. A ShortcutPair directly below
   * means the account is expanded.
   */
  private fun toggleAccountShortcuts(item : BaseItemModel, shortcuts : BaseItemModel?) {
    shortcuts?.let { nonNullItem ->
      itemList?.let { nonNullItemList ->
        val selectedItemIndex = nonNullItemList.items.orEmpty().indexOf(item)
        // The last row has no successor, so it counts as collapsed.
        if (nonNullItemList.items.orEmpty().getOrNull(selectedItemIndex + 1) is ShortcutPair) {
          collapseAccountItem(selectedItemIndex, item)
        }
        else {
          expandAccountItem(selectedItemIndex, item, nonNullItem)
        }
      }
    }
  }

  private fun collapseAccountItem(index: Int,
                                  accountItem : BaseItemModel) {
    itemList?.let { nonNullItemList ->
      //Apply traits to currently selected/visible item
      setItemShortcuts(accountItem, Decorations.collapsed())
      nonNullItemList.notifyItemChanged(index)
      // Removes the shortcuts row that expandAccountItem or buildItems placed directly below the
      // account.
      nonNullItemList.removeItem(index +1, true)
    }
  }

  /**
   * When data is null or not the widget DTO, the result is a loading widget if showAll is set,
   * otherwise a header using fallbackText.
   */
  fun createItems(): List<BaseItemModel> {
    return when {
      // Create items based on DTO
      data is StartPageAccountWidgetDTO -> buildItems(data)
      else -> {
         if (showAll)
           createLoadingWidget(header)
         else
           createHeader(header, fallbackText)
      }

    }
  }
}
