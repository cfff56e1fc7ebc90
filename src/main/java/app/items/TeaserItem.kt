/*
 * Item model for a teaser: mostly optional display data, plus click callbacks that receive the
 * TeaserView and this item.
 */
package app.items

import android.view.View
import app.actions.SgaSuperHeadingProps
import app.styleguide.view.TeaserView
import components.Block
import components.TeaserBlock
import components.TeaserColor
import decorations.DecorationTrait
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import traits.ItemTrait

/**
 * onItemClicked is the only argument without a default, so every caller must supply it;
 * onItemIndexClicked also passes an Int. Unlike InputField, padding is forwarded to BaseItemModel
 * as a fourth argument and defaults to TeaserBlock.defaultPadding.
 */
open class TeaserItem(
    val title: String? = null,
    val image: SgaSuperHeadingProps? = null,
    val subtitle: String? = null,
    val count: Int? = null,
    val badge: SGABadgeView.Props? = null,

    val teaserColor: TeaserColor = TeaserColor.DEFAULT,
    val caption: String? = null,
    val onItemClicked: ((TeaserView, TeaserItem) -> Unit),
    val onItemIndexClicked: ((TeaserView, TeaserItem, Int) -> Unit)? = null,
    padding: Block.Padding = TeaserBlock.defaultPadding,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
    onBind: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(itemTraits, decorationTraits, onBind, padding)
