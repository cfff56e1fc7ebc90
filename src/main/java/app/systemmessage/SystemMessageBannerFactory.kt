/*
 * Builds banner list items from system messages and removes them when closed. createBanner maps
 * severity to a tone and adds an action only when the message has a link. It tags every banner
 * with one data key. Closing dismisses the message permanently, then removeExistingBanner finds
 * the tagged banner in the adapter. It drops the last matching action and removes the banner and
 * any directly preceding SizedListItem.
 */
package app.systemmessage

import androidx.appcompat.app.AppCompatActivity
import decorations.Decorations
import app.hints.R
import app.hints.WidgetListViewModel
import app.items.BannerItem
import app.items.SizedListItem
import app.message.SystemMessageManager
import traits.DataKey
import traits.ItemFinder
import com.selvelor.android.resources.domain.SystemMessageDTO
import progressdialog.UIManager
import se.selvelor.android.styleguide.lib.view.SGBannerView

/**
 * Factory for banner items built from SystemMessageDTO instances
 *
 */
object SystemMessageBannerFactory {

  /**
   * Remove the existing banner and its matching action
   */
  private fun removeExistingBanner(viewModel: WidgetListViewModel?) {
    // A missing view model, adapter or item list ends removal with no change.
    if (viewModel == null) return
    val data = viewModel.getAdapter()
    val adapter = data.value ?: return
    val items = adapter.items ?: return

    // The cast requires the first item with the banner key to be a BannerItem.
    val existing = ItemFinder.findByKey(items, "system_message_banner_bookmark").first() as BannerItem

    viewModel.getActions().let { actions ->
      if (!actions.value.isNullOrEmpty()) {

        // Index of the last action producing the same banner
        val match = actions.value?.fold(Pair(-1, 0)) { acc, action ->
          val item = action() as? BannerItem

          if (item !== null && item.title == existing.title && item.message == existing.message) {
            Pair(acc.second, acc.second + 1)
          } else Pair(acc.first, acc.second + 1)
        }?.first ?: -1

        if (match > -1) {
          // Removes only the last match and assigns a new list rather than editing in place.
          actions.value = actions.value?.toMutableList()?.apply { removeAt(match) }
        }
      }
    }

    var index = items.indexOf(existing)
    var count = 1

    // A preceding SizedListItem is removed together with the banner
    if (index - 1 >= 0 && items[index - 1] is SizedListItem) {
      index--
      count = 2
      adapter.removeItem(index, false)
    }

    // Looks the banner up again, because index now points at the spacer slot.
    adapter.removeItem(items.indexOf(existing), false)
    adapter.notifyItemRangeRemoved(index, count)
  }

  /**
   * Create banner item
   */
  fun createBanner(activity: AppCompatActivity, message: SystemMessageDTO, viewModel: WidgetListViewModel?): BannerItem {
    // Any severity other than INFO or WARNING gets the DEFAULT tone.
    val bannerTone = when (message.severity) {
      SystemMessageDTO.SeverityDTO.INFO -> SGBannerView.BannerTone.INFO
      SystemMessageDTO.SeverityDTO.WARNING -> SGBannerView.BannerTone.WARNING
      else -> SGBannerView.BannerTone.DEFAULT
    }

    val header = message.header
    val text = message.message

    // This block always returns, so the branch after the elvis runs only when link is null.
    message.link?.run {
      val titleOfLink = title
      val linkHref = href
      val dismissable = message.dismissable

      val banner = BannerItem(
        type = bannerTone,
        title = header,
        message = text,
        closable = dismissable,
        onClose = { SystemMessageManager.dismissPermanently(activity, message); removeExistingBanner(viewModel) },
        actionLabel = titleOfLink,
        onAction = { UIManager.showLinkDialog(activity, titleOfLink, activity.getString(R.string.link_dialog_message), linkHref) }
      )
      banner.decorationTraits.add(Decorations.defaultTrait())
      // Must match the key removeExistingBanner searches for.
      banner.itemTraits.add(DataKey("system_message_banner_bookmark"))
      return banner
    } ?: let {

      // Without a link, the banner has no action label or handler.
      val banner = BannerItem(
        type = bannerTone,
        title = header,
        message = text,
        closable = message.dismissable,
        onClose = { SystemMessageManager.dismissPermanently(activity, message); removeExistingBanner(viewModel) },
        actionLabel = null,
        onAction = null
      )
      banner.decorationTraits.add(Decorations.defaultTrait())
      banner.itemTraits.add(DataKey("system_message_banner_bookmark"))
      return banner
    }
  }
}
