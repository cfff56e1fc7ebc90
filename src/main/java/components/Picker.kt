/*
 * Models a picker block whose behaviour is chosen by a PickerType: an option group, plain options,
 * a date calendar with availability rules, an integer wheel or a sectioned selection list. The
 * block keeps its info message in Compose state, so the UI recomposes when setInfo replaces it.
 * The selection list tracks checked items by their position and turns them into a key through a
 * function the caller supplies.
 */
package components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ui.element.ElementSet
import app.utils.DateUtils
import app.utils.isAfter
import app.utils.isBefore
import app.utils.isSameDay
import card.shape.CardTheme
import compose.model.ComponentType
import compose.model.ModelClass
import java.util.Calendar
import java.util.Locale
import resources.ColorResources
import app.resources.DrawableResources

/**
 * Block that lets the user choose something,
 * such as a date, a value from a range or options from a list.
 */

class Picker(
    val type: PickerType,
    val background: CardTheme = CardTheme.DEFAULT,
    val option: components.CheckboxListItem? = null,
    val label: Label? = null,
    private val infoText: InfoText = InfoText.EmptyInfo,
    val heading: String? = null,
    val onSelect: ((Picker, components.CheckboxListItem) -> Unit)? = null,
    elements: ElementSet? = null,
    padding: Padding = Padding.VerticalPadding(),
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.PICKER),
    elements = elements,
    padding = padding
) {

    /**
     * Derived once at construction and null when no option is given.
     */
    val resolvedOption: components.CheckboxListItem? = option?.asHeader()

    /**
     * Seeded from the constructor's infoText, which defaults to EmptyInfo.
     */
    val infoState: MutableState<InfoText> = mutableStateOf(infoText)

    fun setInfo(newState: InfoText) {
        infoState.value = newState
    }

    sealed class PickerType {

        class OptionGroup(
            val options: List<components.CheckboxListItem> = emptyList(),
            val heading: String = "",
            val multiSelect: Boolean = false,
            val enabled: Boolean = false
        ) : PickerType()

        class Options(
            val heading: String = "",
            val options: List<components.CheckboxListItem> = emptyList()
        ) : PickerType()

        class DateSettings(
            val locale: Locale = DateUtils.locale,
            val dateFormatLocale: Locale = locale,
            val pastEnabled: Boolean = false,
            val futureEnabled: Boolean = false,
            private val saturdayDisabled: Boolean = true,
            private val sundayDisabled: Boolean = true,
            private val nonBankingDays: List<Calendar> = emptyList(),
            val minDate: Calendar? = null,
            val maxDate: Calendar? = null
        ) : PickerType() {

            // A date is unavailable when any of the rules matches
            fun isUnavailable(date: Calendar): Boolean {
                // Compared below with Calendar.SATURDAY and Calendar.SUNDAY.
                val day = date.get(Calendar.DAY_OF_WEEK)
                // An unset min or max bound yields null, and any { it == true } ignores it. All
                // five rules are evaluated eagerly. For example, with the default weekend flags a
                // Saturday that lies inside both bounds is still unavailable.
                return listOf(
                    minDate?.let { date.isBefore(it) },
                    maxDate?.let { date.isAfter(it) },
                    saturdayDisabled && day == Calendar.SATURDAY,
                    sundayDisabled && day == Calendar.SUNDAY,
                    nonBankingDays.any { date.isSameDay(it) }
                ).any { it == true }
            }
        }

        class RangeWheel(
            val heading: String,
            val suffix: String?,
            private val minValue: Int,
            private val maxValue: Int
        ) : PickerType() {

            /**
             * The range is inclusive: min 1 and max 5 give [1, 2, 3, 4, 5], while a min above the
             * max gives an empty list.
             */
            val values: List<Int> = (minValue..maxValue).toList()

            fun indexOfValue(integer: Int?): Int {
                // Returns 0 for null or for a value that is not in the list. With values [10, 11,
                // 12], 11 gives 1 and 99 gives 0.
                return integer?.let { values.indexOf(it).takeIf { index -> index >= 0 } } ?: 0
            }

            companion object

        }

        class SelectionList(
            val heading: String,
            val options: List<SelectionOption>,
            private val getKeyOnSelectionDone: (List<components.CheckboxListItem>) -> String
        ) : PickerType() {

            /**
             * Keys are positions in options, heading entries included, so they can skip numbers.
             * At construction only ItemOptions whose checkbox is checked are stored.
             */
            val selectedOptions = mutableMapOf<Int, components.CheckboxListItem>().apply {
                options.forEachIndexed { index, it ->
                    if (it is SelectionOption.ItemOption && it.option.checkBox?.isChecked == true) {
                        put(index, it.option)
                    }
                }
            }

            /**
             * Sorting by key passes items in list order whatever order they were stored in: keys
             * {4, 1} are passed as [item at 1, item at 4].
             */
            fun computeKey(): String {
                val items = selectedOptions.entries
                    .sortedBy { it.key }.map { it.value }
                return getKeyOnSelectionDone(items)
            }

            sealed class SelectionOption {
                class HeadingOption(val heading: SectionHeader) : SelectionOption()
                class ItemOption(val option: components.CheckboxListItem) : SelectionOption()
            }
        }
    }

    class Label(
        val text: String,
        val body: String?
    )

    /**
     * Each subclass fixes its own icon and tint; EmptyInfo and PlainInfo pass a tint of 0.
     */
    sealed class InfoText(
        title: String,
        body: String?,
        iconRes: Int,
        iconTint: Int
    ) {

        class PrimaryInfo(text: String, body: String?) :
            InfoText(text, body, DrawableResources.primaryInfoIcon, ColorResources.primaryInfoTint)

        class SecondaryInfo(text: String, body: String?) :
            InfoText(text, body, DrawableResources.defaultInfoIcon, ColorResources.secondaryInfoTint)

        /**
         * A single shared instance with an empty title and body.
         */
        object EmptyInfo : InfoText("", "", DrawableResources.defaultInfoIcon, 0)

        class PlainInfo(text: String, body: String?) :
            InfoText(text, body, DrawableResources.defaultInfoIcon, 0)

        val title = title
        val body = body
        val iconRes = iconRes
        val iconTint = iconTint

    }

}
