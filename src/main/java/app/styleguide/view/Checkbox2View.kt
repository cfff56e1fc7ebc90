/*
 * Renders a checkbox list item in Compose from a CheckboxItemBase model. It mirrors the model's
 * error text into observable state, builds checkbox props whose callback writes the new checked
 * value back to the model, and maps the optional special text and its badge. It also tags the
 * component from the first StyleConfig trait. Models of any other type render nothing.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.actions.CheckboxProps
import app.actions.SgaSpecialTextProps
import app.compose.view.StyleGuideComposeView
import app.jalvavex.JalvaVexAware
import app.items.BaseItemModel
import app.items.CheckboxItemBase
import traits.StyleConfig
import app.ui.components.Checkbox
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.CheckboxItem
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView

class Checkbox2View(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr), JalvaVexAware {

    /**
     * Compose snapshot state starting at null, so composables that read errorText recompose when
     * it changes.
     */
    private val errorTextState = mutableStateOf<String?>(null)

    var errorText: String?
        get() {
            return errorTextState.value
        }
        set(value) {
            errorTextState.value = value
        }

    @Composable
    override fun renderContent(model: BaseItemModel) {
        (model as? CheckboxItemBase)?.let {

            // This is overwritten from the model on every composition, so a value set from outside
            // lasts only until the next one.
            errorText = it.errorText

            // The callback stores the new checked value on the model before calling
            // onCheckedChanged, so the listener sees the model already updated. The style is
            // always SECONDARY.
            val actionProps = CheckboxProps(it.isChecked, it.enabled, { props ->
                it.isChecked = props.isChecked
                it.onCheckedChanged?.invoke(props.isChecked)
            }, CheckboxProps.CheckboxStyle.SECONDARY, it.testTag)


            // This is null when the model has no special text. Listed badges map by name, and any
            // other badge value becomes NONE.
            val specialText = it.specialText?.let { specialText ->
                SgaSpecialTextProps(specialText.text, specialText.textContentDescription,
                        specialTextBadge = SgaSpecialTextProps.SpecialTextBadge(
                                when (specialText.badge) {
                                    SGASpecialTextView.BadgeType.WARNING -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.WARNING
                                    SGASpecialTextView.BadgeType.INFO -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO
                                    SGASpecialTextView.BadgeType.INFO_GREY -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO_GREY
                                    else -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE
                                },
                                specialText.badgeContentDescription))

            }

            // Only the first StyleConfig trait is used, and the sequence stops there. The result
            // is null when there is none.
            val styleConfig = it.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()

            // Inside this let, it is the StyleConfig's tag, not the model.
            Checkbox(CheckboxItem(actionProps, it.text, errorText, specialText, it.modelPadding, styleConfig?.tag?.let { ElementSet(TagElement(it)) }))

        }
    }

    override fun drawsPosition(position: JalvaVexAware.Position): Boolean {
        return false
    }

}
