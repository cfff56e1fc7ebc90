/*
 * Lets the user pick one date from a range passed in the launch intent and returns it to the
 * caller. onCreate reads the DatePickerContextDTO and title extras and restores any saved
 * ViewState. It finishes early unless the first, last and selected date strings are all present.
 * initViews parses those strings, hands them to DateView, replays the saved month offset and wires
 * the buttons. DateView then calls back onMonthYearChanged to update the header and onDateSelected
 * to return the chosen date. saveViewState stores the selected index and month offset for the next
 * restore.
 */
package com.selvelor.android.resources

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.selvelor.android.resources.domain.DatePickerContextDTO
import com.selvelor.android.resources.view.DateView
import app.common.Logger
import app.ui.binding2.DateSelectorBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import app.message.StringResources
import se.selvelor.android.analytics.SHBAnalyticsTracker

class DateSelectorActivity : BaseActionBarActivity2(), DateView.DateViewListener {

    companion object

    private lateinit var binding: DateSelectorBinding

    private var datePickerContext: DatePickerContextDTO? = null

    private var title = ""

    private var savedState: ViewState? = null

    @SuppressLint("SimpleDateFormat")
    private fun parseDate(dateString: String?): Date? {
        val format = getString(StringResources.dateFormatUiOutput)

        if (dateString == null) return null
        val dateFormat = SimpleDateFormat(format)
        val calendarInstance = Calendar.getInstance()

        try {
            calendarInstance.time = dateFormat.parse(dateString)
        } catch (ex: Exception) {
            SHBAnalyticsTracker.sendNonFatalException(ex)
            return null
        }
        return calendarInstance.time
    }

    private fun initViews() {
        setTitle(title)

        val selectedDate = parseDate(datePickerContext?.selectedDate)
        val firstDate = parseDate(datePickerContext?.firstDate)
        val lastDate = parseDate(datePickerContext?.lastDate)
        val nonBankingDays = datePickerContext?.nonBankingDays ?: listOf()

        // isInputValid only checks that the strings are present, so parsing can still yield null.
        // In that case selectedDate falls back to firstDate.
        binding.dateView.setDates(
            startDate = firstDate,
            endDate = lastDate,
            nonBankingDays = nonBankingDays,
            selectedDate = selectedDate ?: firstDate,
            disableSaturdays = datePickerContext?.disableSaturdays ?: false,
            disableSundays = datePickerContext?.disableSundays ?: false
        )

        binding.dateView.setDateViewListener(this)

        // selectedMonth counts months moved forward from the start month, so a saved 2 replays as
        // two goToNextMonth calls. This must run after setDates, which sets the start month.
        savedState?.let {
            repeat(it.selectedMonth) { _ ->
                binding.dateView.goToNextMonth()
            }
        }

        binding.dateView.let {
            // Without saved state the selection starts at index 0.
            it.setSelectedIndex(savedState?.selectedIndex ?: 0)
        }

        binding.resetButton.setOnClickListener { resetToToday() }
        binding.nextButton.setOnClickListener { showNextMonth() }
    }

    /**
     * The header text doubles as its accessibility description, and invalidate redraws the date
     * grid for the new month.
     */
    override fun onMonthYearChanged(monthYearText: String) {

        binding.monthYearView.text = monthYearText
        binding.monthYearView.contentDescription = monthYearText
        binding.dateView.invalidate()
    }

    override fun onDateSelected(selectedDate: Date) {
        val resultIntent = Intent()
        // Date is Serializable, so it travels under this key through the Serializable overload of
        // putExtra.
        resultIntent.putExtra("extras_selected_date", selectedDate)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DateSelectorBinding.inflate(layoutInflater)
        datePickerContext = intent.getParcelableExtra("extra-date-picker-context")
        title = intent.getStringExtra("extra-title") ?: ""
        setContentView(binding.root)
        
        super.onCreate(savedInstanceState)

        // Keep the soft keyboard hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // Holds whatever saveViewState returned before recreation. The nullable cast yields null
        // when nothing was saved.
        savedState = restoreViewState() as ViewState?

        if(!isInputValid()) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            Logger.error(this, "DateSelectorActivity", "Input data not ok!")
            finish()
            return
        }

        initViews()
    }

    private fun isInputValid(): Boolean {
        // A missing context counts as invalid, as does any of the three date strings being null.
        return datePickerContext?.let {
            if(it.firstDate == null) {
                false
            } else if(it.lastDate == null) {
                false
            } else if(it.selectedDate == null) {
                false
            } else {
                true
            }
        } ?: false
    }

    private fun resetToToday() {
        // Steps back as many months as the view has moved forward, to the month it opened on.
        repeat(binding.dateView.selectedMonth) { binding.dateView.goToPreviousMonth() }
    }

    fun showNextMonth() {
        binding.dateView.goToNextMonth()
    }

    /**
     * Pairs with restoreViewState in onCreate; both values are read back in initViews.
     */
    override fun saveViewState(): Any {
        return ViewState(
            binding.dateView.selectedIndex,
            binding.dateView.selectedMonth
        )
    }

    private class ViewState(val selectedIndex: Int,  val selectedMonth: Int)
}
