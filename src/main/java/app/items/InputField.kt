/*
 * Model for one text input row, built on BaseItemModel, which receives the item traits, the
 * decoration traits and the bind callback. Five optional callbacks each receive the SGInput2View,
 * this field and an Int; four return a Result<String>, and onAction returns nothing. Settings for
 * formatting and the numpad are grouped in the nested Input2Formatter and NumpadConfiguration
 * classes. After construction, only inputValue and Value.text can change.
 */
package app.items

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import app.keyboard.KeyboardType
import app.keyboard.Result
import kotlin.text.Regex
import decorations.DecorationTrait
import app.jalvavex.Divider
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGNumpadView
import traits.ItemTrait

/**
 * By default the field takes text with the Done action and draws a NONE divider, unless the caller
 * passes its own decoration traits.
 */
open class InputField(
    val formId: String = "",
    val key: String,
    val label: String? = null,
    val value: Value = Value(),
    val inputType: Int = InputType.TYPE_CLASS_TEXT,
    val imeOptions: Int = EditorInfo.IME_ACTION_DONE,
    val maxLength: Int? = null,
    val placeholder: String? = null,
    open var inputValue: String? = null,
    val specialText: SpecialText? = null,
    val suffix: String? = null,
    accessory: Accessory? = null,
    indicator: Indicator? = null,
    val trailingIcon: Regex? = null,
    val enabled: Boolean = true,
    val multiline: Boolean = false,
    val errorShown: Boolean? = false,
    padding: DescriptionPlacement = DescriptionPlacement.ABOVE_AND_BELOW,
    val inputFilters: List<InputFilter>? = null,
    val formatter: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    val validator: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    val normalizer: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    val onAction: ((SGInput2View, InputField, Int) -> Unit)? = null,
    val transformer: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    val formatting: Input2Formatter? = null,
    val numpad: NumpadConfiguration? = null,
    val contentDescription: String? = null,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(
        Divider(
            visible = false
        )
    ),
    onBind: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(itemTraits, decorationTraits, onBind) {

    // The constructor parameter named padding is kept only here, under this name, and is not
    // passed to BaseItemModel.
    val descriptionPlacement: DescriptionPlacement = padding

    // The accessory and indicator passed in are not kept
    val accessory: Accessory?
        get() = null

    // Like accessory, this getter has no backing field, so it returns null on every read.
    val indicator: Indicator?
        get() = null

    // Format choice carried by Input2Formatter.inputFormat; it has six values, one of them CUSTOM.
    enum class InputFormat {
        CUSTOM, AMOUNT_SE, AMOUNT_NL, AMOUNT_UK, AMOUNT_FI, DECIMAL
    }

    enum class DescriptionPlacement {
        ABOVE_AND_BELOW,
        ABOVE_ONLY,
        BELOW_ONLY,
        NONE_ABOVE_OR_BELOW
    }

    data class SpecialText(
        val text: String = "",
        val icon: Drawable? = null
    )

    // text is the only var here, so it can be rewritten after construction. Because this is a data
    // class, changing it also changes equals and hashCode, so an instance used as a map key or set
    // member should not be mutated.
    data class Value(
        var text: String = "",
        val currency: String? = null,
        val isPrimaryValue: Boolean? = false,
        val useValueColoring: Boolean? = false,
        val valueContentDescription: String? = null
    )

    // Only inputFormat is required. With the defaults, formatting is not done on the fly,
    // addDefaultDecimals is true, and customInputFormat, the max length, the error text and
    // nbrOfDecimals are all null.
    data class Input2Formatter(
        val inputFormat: InputFormat,
        val customInputFormat: ((SGInput2View, String, Boolean) -> Result<String>)? = null,
        val shouldFormatOnTheFly: Boolean = false,
        val inputFormatMaxLength: Int? = null,
        val errorText: String? = null,
        val nbrOfDecimals: Int? = null,
        val addDefaultDecimals: Boolean = true
    )

    // Holds direct references to an Activity and its views, so this configuration is bound to that
    // screen's lifetime; keyPressedAction receives an Int for each key press.
    data class NumpadConfiguration(
        val activity: Activity,
        val numpadView: SGNumpadView,
        val type: KeyboardType,
        val contentContainerView: View? = null,
        val keyPressedAction: ((Int) -> Unit)? = null
    )

    // Empty marker classes with no members, used only as the types of the constructor parameters
    // that the null getters discard.
    class Accessory
    class Indicator
}
