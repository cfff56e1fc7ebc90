package app.items

import view.model.SpecialTextModel

/**
 * A list row with a checkbox: its checked state, its text and the error shown while it is invalid.
 */
open class CheckboxItemBase(
    var isChecked: Boolean,
    val text: String?,
    val fontSize: Int?,
    val iconUrl: String?,
    val onCheckedChanged: ((Boolean) -> Unit)? = null,
    val enabled: Boolean = true,
    val testTag: String? = null,
    val specialText: SpecialTextModel? = null,
    val isDecoratorVisible: Boolean = true,
    val type: String? = null,
) : BaseItemModel() {
    var errorText: String? = null

    fun getCheckedState() = errorText

    fun setErrorMessage(message: String?) { errorText = message }
}
