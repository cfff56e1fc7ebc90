/*
 * Shared helpers for start-page widget builders that create a widget's opening items: a colored
 * header item followed by a shortcut header.
 */
package startpage

import card.shape.CardTheme
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import app.items.ColoredItem
import app.shortcut.ShortcutHeader

abstract class BaseWidgetBuilder {
    protected fun createHeader(headerText: String, text: String?): List<BaseItemModel> =
            mutableListOf<BaseItemModel>().apply {
                // The header here is always transparent and carries JalvaVexData(false).
                // createLoadingWidget does the same only when hasJalvaVex is true.
                add(ColoredItem(headerText, backgroundColor = CardTheme.TRANSPARENT).also {
                    it.decorationTraits.add(JalvaVexData(false))
                })
                // The shortcut header gets the caller's text but starts hidden, unlike the default
                // ShortcutHeader used while loading.
                add(ShortcutHeader(text = text, visible = false))
            }

    /**
     * Placeholder shown while loading; the fake card and transparent theme are added only when
     * hasJalvaVex is set.
     */
    protected fun createLoadingWidget(
            headerText: String,
            hasJalvaVex: Boolean = false
    ): List<BaseItemModel> =
            mutableListOf<BaseItemModel>().apply {
                add((if (hasJalvaVex) ColoredItem(headerText, backgroundColor = CardTheme.TRANSPARENT).also {
                    it.decorationTraits.add(JalvaVexData(false))
                } else ColoredItem(headerText)))
                add(ShortcutHeader())
            }
}
