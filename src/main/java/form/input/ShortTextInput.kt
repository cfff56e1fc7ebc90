/*
 * Shows a short text field as an info text item that also takes part in form submission. The DTO
 * heading becomes the title, the special text becomes the subtitle, and the heading argument fills
 * the body text. Its value always counts as valid, never raises an error, and changes only through
 * setValue.
 */
package form.input

import android.view.View
import app.items.BaseItemModel
import app.items.InfoTextItem
import app.items.ListItemModel
import app.items.StyledListItem
import com.selvelor.android.resources.domain.ShortTextInputDTO
import components.CheckboxListItem

class ShortTextInput(
        private val dto: ShortTextInputDTO,
        heading: String? = null,
        additionalTextItem: ListItemModel? = null,
        onListItemClick: ((CheckboxListItem) -> Unit)? = null,
        onCreateView: ((View, BaseItemModel) -> Unit)? = null,
) : InfoTextItem(
        title = dto.headingText,
        text = heading,
        subtitle = dto.specialText,
        listItem = additionalTextItem,
        infoTextType = StyledListItem.InfoTextType.INFO_TEXT_NONE,
        padding = StyledListItem.DividerPlacement.ABOVE_AND_BELOW,
        onItemSelected = onListItemClick,
        bindListener = onCreateView
), FormInput {
    override val formId = dto.formId ?: ""
    override val formKey = dto.formKey ?: ""
    /**
     * Falls back to "1" when the DTO gives no initial value.
     */
    private var value = dto.initialValue ?: "1"

    override val valueSupplier = { value }

    override fun setValue(v: String) {
        value = v
    }

    override val validitySupplier = ShortTextTrueSupplier
    override val errorRefresher = ShortTextFalseSupplier

    override val displayValue: String? = null

}
