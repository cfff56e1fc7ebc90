/*
 * Holds banner content for a list item: tone, title, message, close and action callbacks, and an
 * action list with its label.
 */
package app.items

import se.selvelor.android.styleguide.lib.view.SGBannerView
import components.Banner
import components.Block.Padding
import android.view.View

/**
 * Defaults give a visible, non-closable banner with DEFAULT tone. No decoration traits are passed,
 * so the base model's default applies.
 */
class BannerItem(
    val type: SGBannerView.BannerTone = SGBannerView.BannerTone.DEFAULT,
    val visible: Boolean = true,
    val title: String? = null,
    val message: String? = null,
    val closable: Boolean = false,
    val onClose: ((Int) -> Unit)? = null,
    val action: ItemList? = null,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
    padding: Padding = Banner.defaultPadding,
    bindListener: ((v: View, item: BaseItemModel) -> Unit)? = null,
) : BaseItemModel(padding = padding, bindListener = bindListener)
