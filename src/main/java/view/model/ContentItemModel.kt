package view.model

import app.items.BaseItemModel
import app.rows.RowItem
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText

/**
 * Represents text content followed by a button with a call-to-action.
 */
class ContentItemModel(val content: RowItem? = null,
                       val style: SpecialText? = null,
                       val button: GenericButton? = null): BaseItemModel()
