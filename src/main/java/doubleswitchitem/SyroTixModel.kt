package doubleswitchitem

import app.items.BaseItemModel
import syrotix.SyroTixView

/**
 * A row of two switches (SyroTixView): the left one (title, subtitle) and the right one (key, description),
 * which the left one reveals when it is on and leftEnabled is set. The view writes the toggled states back
 * into leftValue and rightValue before calling the actions.
 */
class SyroTixModel(
    val key: String,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    var leftValue: Boolean,
    val leftEnabled: Boolean,
    var rightValue: Boolean,
    val leftAction: ((SyroTixView, SyroTixModel) -> Unit)? = null,
    val rightAction: ((SyroTixView, SyroTixModel) -> Unit)? = null,
) : BaseItemModel()
