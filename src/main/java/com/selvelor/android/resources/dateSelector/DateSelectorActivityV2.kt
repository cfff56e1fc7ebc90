/*
 * Shows a calendar for picking one day within a range given by a DatePickerContextDTO extra. The
 * chosen Date is returned to the caller in the "extras_selected_date" result extra. onCreate
 * parses the DTO's string dates with the UI date format, configures the calendar and registers the
 * activity as its listener. The listener callback onDateSelected, which Apply and Clear also call,
 * sets RESULT_OK and finishes. Clear returns a null date and Apply returns the initial selection.
 */
package com.selvelor.android.resources.dateSelector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import app.message.StringResources
import app.ui.binding2.DateSelectorBinding
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.DatePickerContextDTO
import com.selvelor.android.resources.view.DateView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateSelectorActivityV2 : BaseActionBarActivity(), DateView.DateViewListener {
    companion object

    /**
     * Returns null for a null string or one that the date_format_ui_output pattern cannot parse;
     * the return inside let exits parseDate itself.
     */
    private fun parseDate(value: String?): Date? {
        return value?.let {
            val dateFormat = getString(StringResources.date_format_ui_output)
            val fmt = SimpleDateFormat(dateFormat, Locale.getDefault())
            val cal = Calendar.getInstance()
            try {
                cal.time = fmt.parse(it)
            }
            catch (e: Exception) {
                return null
            }
            cal.time
        }
    }

    /**
     * The calendar passes the new month label, which becomes both the visible header and its
     * spoken description before the calendar redraws.
     */
    override fun onMonthChanged(value: String?) {
        binding.selectedDateText.text = value
        binding.selectedDateText.contentDescription = value
        binding.calendar.invalidate()
    }

    /**
     * A null date is allowed and still returns RESULT_OK, so callers must treat a null extra as
     * "cleared" rather than "cancelled".
     */
    override fun onDateSelected(date: Date?) {
        val returnIntent = Intent()
        returnIntent.putExtra("extras_selected_date", date)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private lateinit var binding: DateSelectorBinding

    /** The date the picker opened on; Apply returns it. */
    private var selected: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DateSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(StringResources.date_picker_select_day)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Without the DTO extra, the elvis branch throws IllegalArgumentException during onCreate.
        intent.getParcelableExtra<DatePickerContextDTO>("extras_date_picker_context")?.let {
            val first = parseDate(it.firstDate)
            val last = parseDate(it.lastDate)
            // If selectedDate is missing or unparsable, the picker opens on firstDate; if that
            // also fails, selected stays null and Apply returns null just as Clear does.
            selected = parseDate(it.selectedDate) ?: first
            // A missing nonBankingDays list is passed as an empty list, so no extra days are
            // disabled.
            binding.calendar.setDates(first, last, it.nonBankingDays ?: listOf(), selected, it.disableSaturdays, it.disableSundays)
            binding.calendar.setDateViewListener(this)

            binding.applyButton.setOnClickListener { onApplyClicked(binding, it) }
            binding.clearButton.setOnClickListener { onClearClicked(binding, it) }
        } ?: throw IllegalArgumentException("Must send in a DatePickerContextDTO")
    }

    private fun onClearClicked(binding: DateSelectorBinding, view: View) {
        onDateSelected(null)
    }

    private fun onApplyClicked(binding: DateSelectorBinding, view: View) {
        onDateSelected(selected)
    }
}
