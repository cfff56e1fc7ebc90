/*
 * Builds the items of the start-page "seco" widget from components embedded in the secure entry
 * point. ComponentRenderer renders them, with this builder as the action listener. The rendered
 * items are then restyled in one pass, and one leading spacer-like item, with a trailing one after
 * it, is trimmed. Of the listener callbacks, only link actions do anything.
 */
package startpage

import actions.ActionListener
import actions.ComponentRenderer
import android.view.View
import card.shape.CardTheme
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.startpage.widget.domain.StartPageSecoWidgetDTO
import app.jalvavex.JalvaVexData
import app.hints.ItemsAdapter
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.SizedListItem
import app.items.SpacerItem
import app.session2.SessionLinks
import spacing.spacerDecoration

class SecoWidgetBuilder(private val activity: BaseActionBarActivity,
                        private val styleContext: ItemsAdapter?)
    : BaseWidgetBuilder(), ActionListener {

    fun getWidgets() = createWidgets()

    /**
     * Returns an empty list when there is no secure entry point or it has no embedded entry under
     * FI_WIDGET_SECO. Each call renders the list again from scratch.
     */
    private fun createWidgets(): List<BaseItemModel> {
        var widgets: MutableList<BaseItemModel> = mutableListOf()

        val fileDTO = SessionLinks.getSecureEntryPoint()
        if (fileDTO != null && fileDTO.containsEmbeddedKey(FI_WIDGET_SECO)) {
            val components = fileDTO.getFromEmbedded(FI_WIDGET_SECO, StartPageSecoWidgetDTO::class.java)
            val renderedItems = ComponentRenderer(activity, this@SecoWidgetBuilder, components, styleContext).buildComponents().toMutableList()

            // Colored items are replaced by transparent ones, all other items get a spacer and a fake card
            val iterator = renderedItems.listIterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item is ColoredItem) {
                    // Only tag, style and keyStyle are copied into the transparent replacement.
                    val transparent = ColoredItem(tag = item.tag, style = item.style, keyStyle = item.keyStyle, backgroundColor = CardTheme.TRANSPARENT)
                    transparent.decorationTraits.add(JalvaVexData(false))
                    // iterator.set swaps the item in place during iteration. The continue keeps
                    // the replacement from receiving the spacer decoration below.
                    iterator.set(transparent)
                    continue
                }
                // Existing decorations are cleared so each non-colored item ends up with exactly a
                // spacer decoration and a JalvaVexData.
                item.decorationTraits.clear()
                item.decorationTraits.add(spacerDecoration())
                item.decorationTraits.add(JalvaVexData())
            }

            // Remove space on top and bottom of the group
            widgets = renderedItems.trimEdgeSpacers() as MutableList<BaseItemModel>
        }

        return widgets
    }

    /**
     * drop and dropLast return new lists and leave the receiver unchanged. For example, [Spacer,
     * A, Spacer] becomes [A]. The trailing check runs only after a leading item was dropped.
     */
    private fun List<BaseItemModel>.trimEdgeSpacers(): List<BaseItemModel> {
        var trimmed = this
        if (trimmed.isNotEmpty() && (trimmed.first() is SpacerItem || trimmed.first() is SizedListItem)) {
            trimmed = trimmed.drop(1)
            if (trimmed.isNotEmpty() && (trimmed.last() is SpacerItem || trimmed.last() is SizedListItem))
                trimmed = trimmed.dropLast(1)
        }

        return trimmed
    }

    /**
     * Favourite, document and generic actions, and event tracking, are ignored by this builder.
     */
    override fun onFavouriteAction(action: ActionDTO) {}

    /**
     * Actions without a link are ignored. Otherwise the link is wrapped in a LinkDTO and opened by
     * the activity.
     */
    override fun onLinkAction(action: ActionDTO) {
        action.link?.let {
            activity.openLinkDocument(LinkDTO("", it))
        }
    }
    override fun onDocumentAction(action: ActionDTO) {}
    override fun onAction(view: View, action: ActionDTO, data: GeneralFormData?) {}
    override fun trackEvent(category: String?, action: String?, label: String?) {}

    companion object Builder {
        /**
         * Key of the embedded start-page seco widget components in the secure entry point.
         */
        private const val FI_WIDGET_SECO = "seco-widget"
    }
}
