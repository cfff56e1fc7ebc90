package app.items

import app.actions.IconSource
import card.shape.CardTheme
import components.Block
import components.SwitchBlock
import traits.ItemTrait
import decorations.DecorationTrait
import se.selvelor.android.styleguide.lib.view.SGSwitch2View
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView

/**
 * Open for subclassing. value and checked are the only mutable fields and can change after
 * construction. checked starts false. onSwitchChanged may be null, so a switch can have no
 * handler. The default decorationTraits is already mutable.
 */
open class SwitchItem(
        val key: String,
        val title: IconSource? = null,
        val background: CardTheme = CardTheme.DEFAULT,
        val subtitle: String? = null,
        val description: String? = null,
        val specialTextBadge: SGASpecialTextView.BadgeType = SGASpecialTextView.BadgeType.NONE,
        var value: String? = null,
        var checked: Boolean = false,
        val leadingIcon: String? = null,
        val trailingText: String? = null,
        val footnote: String? = null,
        val style: SwitchBlock.SwitchStyle = SwitchBlock.SwitchStyle.DEFAULT,
        val onSwitchChanged: ((view: SGSwitch2View, model: SwitchItem) -> Unit)? = null,
        itemTraits: MutableSet<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        decorationTraits: MutableSet<DecorationTrait> = emptySet<DecorationTrait>().toMutableSet(),
        padding: Block.Padding = SwitchBlock.defaultPadding,
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        decorationTraits = decorationTraits,
        bindListener = onView,
        padding = padding
)
