/*
 * Wraps summary view props and maps their background colour to a background decoration. That
 * decoration is added to the decoration traits before they reach the base class.
 */
package app.items

import app.styleguide.view.SGSummary2View as SummaryView2
import app.ui.background.BackgroundItem
import app.ui.background.BackgroundType
import decorations.DecorationTrait
import traits.ItemTrait

class StyledItem(
        val props: SummaryView2.Props,
        itemTraits: MutableSet<ItemTrait> = emptySet<ItemTrait>().toMutableSet(),
        decorationTraits: MutableSet<DecorationTrait> = emptySet<DecorationTrait>().toMutableSet(),
        onView: ((android.view.View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
        itemTraits = itemTraits,
        // The background trait is added before the set reaches the base class.
        decorationTraits = decorationTraits.apply {
            /**
             * apply changes the set it is given, so a caller-supplied set also gains the
             * BackgroundItem. The default set is created fresh for each construction.
             */
            add(
                    BackgroundItem(
                            when (props.backgroundColor) {
                                // With no else branch, this when expression only compiles while
                                // these two cases cover every SummaryBackground value.
                                SummaryView2.SummaryBackground.PRIMARY -> BackgroundType.PRIMARY
                                SummaryView2.SummaryBackground.SECONDARY -> BackgroundType.SECONDARY
                            }
                    )
            )
        },
        bindListener = onView
)
