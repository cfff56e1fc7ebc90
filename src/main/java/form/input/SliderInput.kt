/*
 * Adapts a SliderItem into a FormInput, filling in missing DTO values with defaults: min 0, max
 * 100, start 0 and step 1. The form reads the slider's Float value as text through serverFormat,
 * so 1234.5 comes out as "1234.5". Validity and error refresh come from caller lambdas that by
 * default report valid and never change.
 */
package form.input

import app.items.SliderItem
import com.selvelor.android.resources.domain.SliderInputDTO
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class SliderInput(
    val heading: String?,
    label: String?,
    minValue : Float?,
    maxValue : Float?,
    startValue: Float?,
    step: Float? = 1F,
    unit: String?,
    enabled: Boolean = true,
    multiline: Boolean = true,
    override val formId: String,
    override val formKey: String,
    var rawValue: String = "",
    private val isValid: () -> Boolean = { true },
    private var refreshError: () -> Boolean = { false },
    private val onEdit: ((SliderItem) -> Unit)? = null,
) : SliderItem(
    min = minValue ?: 0F,
    max = maxValue ?: 100F,
    value = startValue ?: 0F,
    step = step ?: 1F,
    label = label,
    unit = unit,
    enabled = enabled,
    multiline = multiline,
    onValueChange = onEdit
), FormInput {

    override val valueSupplier: () -> String
        get() = defaultTextSupplier

    override val validitySupplier: () -> Boolean
        get() = isValid

    override val errorRefresher: () -> Boolean
        get() = refreshError

    override var displayValue: String? = null
    // The US locale fixes the decimal separator as a dot on any device; with grouping off, 1234
    // prints without a thousands separator.
    val serverFormat = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply { isGroupingUsed = false }
    private val defaultTextSupplier: () -> String = {
        serverFormat.format(value)
    }



    // Builds the slider from the DTO and keeps the default validity and error lambdas.
    constructor(
        dto: SliderInputDTO,
        onEdit: (SliderItem) -> Unit
    ) : this(
        dto.androidHeading,
        dto.androidLabel,
        dto.minValue,
        dto.maxValue,
        dto.startValue,
        dto.step,
        dto.unit,
        formId = dto.formId ?: "",
        formKey = dto.formKey ?: "",
        onEdit = onEdit
    )

    // Text that toFloatOrNull cannot read, including a comma decimal, leaves the slider value
    // unchanged.
    override fun setValue(v: String) {
        v.toFloatOrNull()?.let { value = it }
    }
}
