/*
 * Describes a list row that adds calendar settings to the styled list row it extends. Most
 * constructor arguments pass straight to StyledListItem in that class's parameter order, and
 * onBind is handed on as bindListener. Only locale, secondaryLocale and calendarConfig are kept on
 * this class.
 */
package app.items

import android.view.View
import decorations.DecorationItem
import decorations.DecorationTrait
import decorations.DecorationType
import app.utils.DateUtils
import card.shape.CardTheme
import components.CheckboxListItem
import java.util.Calendar
import java.util.Locale

/**
 * secondaryLocale defaults to the locale argument, so passing only locale sets both, and passing
 * null for locale also leaves secondaryLocale null unless it is given.
 */
class CalendarSection(
    background: CardTheme = CardTheme.DEFAULT,
    key: String? = null,
    item: ListItemModel? = null,
    val locale: Locale? = DateUtils.locale,
    val secondaryLocale: Locale? = locale,
    val calendarConfig: CalendarConfig? = null,
    subtitle: String? = null,
    infoTextType: StyledListItem.InfoTextType = StyledListItem.InfoTextType.INFO_TEXT_NONE,
    label: String? = null,
    description: String? = null,
    padding: StyledListItem.DividerPlacement = StyledListItem.DividerPlacement.ABOVE_AND_BELOW,
    onSelected: ((buttonItemModel: CheckboxListItem) -> Unit)? = null,
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(
        DecorationItem(DecorationType.NONE) // No divider by default
    ),
    onBind: ((View, BaseItemModel) -> Unit)? = null,
) : StyledListItem(
    background,
    key,
    item,
    subtitle,
    infoTextType,
    label,
    description,
    padding,
    onSelected,
    decorationTraits,
    bindListener = onBind
) {
    /**
     * Two independent booleans control selection mode, and nothing here stops both from being
     * true. minDate, maxDate and disabledDates may each be null.
     */
    class CalendarConfig(
        val singleSelection: Boolean,
        val rangeSelection: Boolean,
        val disabledDates: List<Calendar>?,
        val showWeekNumbers: Boolean,
        val showOutsideDays: Boolean,
        val minDate: Calendar?,
        val maxDate: Calendar?,
    ) {
        companion object
    }
}
