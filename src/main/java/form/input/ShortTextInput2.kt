/*
 * Wraps a ShortTextInputDTO as an InputField that also acts as a FormInput, taking its form id,
 * key, initial value and special text from the DTO. The typed text lives in value.text through
 * rawValue, and the form reads it with valueSupplier. validitySupplier picks a decimal, integer or
 * string check from the DTO's validation subtype each time it is called. errorRefresher runs that
 * check, stores either the DTO's error message or null in the private errorMessage behind
 * inputValue, and returns true only when that text changed.
 */
package form.input

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import decorations.DecorationItem as BorderDecoration
import decorations.DecorationType as DecorationStyle
import decorations.DecorationTrait
import app.items.BaseItemModel
import app.items.InputField
import app.items.InputField.Accessory
import app.items.InputField.DescriptionPlacement
import app.items.InputField.Indicator
import app.items.InputField.Input2Formatter
import app.items.InputField.NumpadConfiguration
import app.items.InputField.SpecialText
import app.items.InputField.Value
import app.keyboard.Result
import traits.ItemTrait
import com.selvelor.android.resources.domain.DecimalValidationDTO
import com.selvelor.android.resources.domain.IntegerValidationDTO
import com.selvelor.android.resources.domain.ShortTextInputDTO
import com.selvelor.android.resources.domain.ShortTextValidationDTO
import com.selvelor.android.resources.domain.StringValidationDTO
import java.text.NumberFormat
import se.selvelor.android.styleguide.lib.view.SGInput2View

/**
 * Short text form input built from a [ShortTextInputDTO] and validated against the DTO's
 * decimal, integer or string validation settings.
 */
class ShortTextInput2(
    val dto: ShortTextInputDTO,
    label: String? = null,
    inputType: Int = InputType.TYPE_CLASS_TEXT,
    imeOptions: Int = EditorInfo.IME_ACTION_DONE,
    maxLength: Int? = null,
    suffix: String? = null,
    errorMessage: String? = null,
    placeholder: String? = null,
    accessory: Accessory? = null,
    indicator: Indicator? = null,
    regexSource: Regex? = null,
    enabled: Boolean = true,
    multiline: Boolean = false,
    errorShown: Boolean? = false,
    padding: DescriptionPlacement = DescriptionPlacement.ABOVE_AND_BELOW,
    inputFilters: List<InputFilter>? = null,
    inputProvider: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    inputGetter: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    inputValidator: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    onClear: ((SGInput2View, InputField, Int) -> Unit)? = null,
    inputTransformer: ((SGInput2View, InputField, Int) -> Result<String>)? = null,
    formatting: Input2Formatter? = null,
    numpad: NumpadConfiguration? = null,
    contentDescription: String? = null,
    override val formKey: String = dto.formKey ?: "",
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(BorderDecoration(DecorationStyle.NONE)),
    onBind: ((View, BaseItemModel) -> Unit)? = null


) : InputField(
    formId = dto.formId ?: "",
    key = dto.headingText ?: "",
    label = label,
    value = Value(dto.initialValue ?: ""),
    inputType = inputType,
    imeOptions = imeOptions,
    maxLength = maxLength,
    suffix = suffix,
    inputValue = errorMessage,
    specialText = dto.specialText?.let { SpecialText(it) },
    placeholder = placeholder,
    accessory = accessory,
    indicator = indicator,
    trailingIcon = regexSource,
    enabled = enabled,
    multiline = multiline,
    errorShown = errorShown,
    padding = padding,
    inputFilters = inputFilters,
    formatter = inputProvider,
    validator = inputGetter,
    normalizer = inputValidator,
    onAction = onClear,
    transformer = inputTransformer,
    formatting = formatting, numpad = numpad, contentDescription = contentDescription, itemTraits = itemTraits, decorationTraits = decorationTraits, onBind = onBind),
    FormInput {

    // Seeded from the constructor's errorMessage argument, which also goes to the superclass as
    // inputValue; the inputValue override below reads and writes this field instead.
    private var errorMessage = errorMessage

    // Holds the current error text, not the typed value. It is null once errorRefresher finds the
    // value valid.
    override var inputValue: String?
        get() = errorMessage
        set(inputValue) {
            errorMessage = inputValue
        }

    // Always gives the DTO's configured error message, whether or not the current text is valid;
    // it is null when the DTO has no validation.
    override val displayValue: String?
        get() = dto.validation?.errorMessage

    // The typed text: the input row writes it into value.text.
    var rawValue: String by value::text

    // Replaces value.text directly and runs no check, so call errorRefresher afterwards to bring
    // the error text up to date.
    override fun setValue(v: String) {
        rawValue = v
    }

    // Reads rawValue each time it is called, so the form gets the text as it is at that moment.
    override val valueSupplier: () -> String = { rawValue }

    // With no validation DTO, or a subtype that validate does not handle, this returns false.
    override val validitySupplier: () -> Boolean = { validate(dto.validation) }

    // Example: the error is null and the text becomes invalid, so the message is stored and this
    // returns true; a second call with the same text stores the same message and returns false.
    override val errorRefresher: () -> Boolean = {
            if (dto.validation != null) {
                // Kept before the assignment so the comparison at the end can tell whether the
                // error text changed.
                val prevText = inputValue
                inputValue =
                    if (validitySupplier())
                        null
                    else
                        dto.validation?.errorMessage

                // Uses equals, so replacing a message with an identical one counts as no change.
                prevText != inputValue
            } else {
                // Without validation the error text is left untouched, including any value set
                // through the constructor or the setter.
                false
            }
        }


    private fun validate(validation: ShortTextValidationDTO?): Boolean {
        // Any subtype not listed falls to else and makes the value invalid.
        return when (validation) {
            is DecimalValidationDTO -> validateDecimal(
                minValue = validation.minDecimal,
                maxValue = validation.maxDecimal,
                decimals = validation.decimalPoints,
                required = validation.required
            )
            is IntegerValidationDTO -> validateInteger(
                minValue = validation.minInteger,
                maxValue = validation.maxInteger,
                required = validation.required
            )
            is StringValidationDTO -> validateString(
                minLength = validation.minLength?.toInt(),
                maxLength = validation.maxLength?.toInt(),
                required = validation.required
            )
            else -> false
        }
    }

    private fun validateDecimal(minValue: Float?, maxValue: Float?, decimals: Int?, required: Boolean?): Boolean {
        // Both bounds are inclusive: minDecimal 1 and maxDecimal 5 accept 1 through 5.
        val minTest: (Float) -> Boolean = { minValue == null || minValue <= it }
        val maxTest: (Float) -> Boolean = { maxValue == null || maxValue >= it }
        // Counts the characters after the first comma: "12,345" gives 6 - 2 - 1 = 3 decimals; no comma, none.
        val decimalTest: (String) -> Boolean = { decimals == null || "," !in it || it.length - it.indexOf(",") - 1 <= decimals}
        // NumberFormat parses with the device's default locale and stops at the first character it
        // cannot use, so "12abc" gives 12; empty or non-numeric text throws, and runCatching turns
        // that into null.
        var parseResult = runCatching { NumberFormat.getInstance().parse(rawValue)?.toFloat() }.getOrNull()
        return  if(parseResult != null) {
            // The decimal count is taken from the raw text, not from the parsed number.
            minTest(parseResult) && maxTest(parseResult) && decimalTest(rawValue)
        } else {
            // Text that does not parse counts as valid unless required is true; a null required
            // counts as not required.
            required != true
        }
    }

    private fun validateInteger(minValue: Int?, maxValue: Int?, required: Boolean?): Boolean {
        // Both bounds are inclusive, so minInteger 1 and maxInteger 5 accept 1 through 5.
        val minTest: (Int) -> Boolean = { minValue == null || minValue <= it }
        val maxTest: (Int) -> Boolean = { maxValue == null || maxValue >= it }
        // toInt rejects blanks, decimals such as "1.0" and values outside Int range; all of these
        // give null and go to the required check.
        var parseResult = runCatching { rawValue.toInt() }.getOrNull()
        return if(parseResult != null) {
            minTest(parseResult) && maxTest(parseResult)
        } else {
            required != true
        }
    }

    // Checks only the character count; any content is accepted.
    private fun validateString(minLength: Int?, maxLength: Int?, required: Boolean?): Boolean {
        // Both bounds are inclusive: minLength 2 and maxLength 10 accept 2 to 10 characters.
        val minTest: (String) -> Boolean = { minLength == null || minLength <= it.length}
        val maxTest: (String) -> Boolean = { maxLength == null || maxLength >= it.length }
        // An empty value is valid unless the required flag is true.
        return if(rawValue.length > 0) {
            (minTest(rawValue) && maxTest(rawValue))
        } else {
            required != true
        }
    }
}
