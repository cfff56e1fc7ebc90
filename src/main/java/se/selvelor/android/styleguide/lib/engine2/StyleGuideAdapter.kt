package se.selvelor.android.styleguide.lib.engine2

import app.adapter.ListController
import app.items.BaseItemModel

/** The style-guide list adapter: the rows of [ListController], filled with the given items. */
class StyleGuideAdapter(items: List<BaseItemModel> = emptyList()) : ListController() {
    init {
        setItems(items)
    }

    override fun getItems(): List<BaseItemModel> = super.getItems().orEmpty()
}
