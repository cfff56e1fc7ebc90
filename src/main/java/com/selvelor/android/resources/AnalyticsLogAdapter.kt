/*
 * Feeds a RecyclerView with analytics log entries, one row per entry in the list given to
 * submitEntries. onCreateViewHolder inflates one row layout for every entry type. onBindViewHolder
 * then picks, by the entry's runtime type, which parts of that row are shown and what they hold.
 * formatLabel builds the heading line and setCustomDimensions fills or hides the custom dimension
 * block. Holders are recycled between entries of different types, so each bind sets visibility
 * itself rather than relying on the layout's defaults.
 */
package com.selvelor.android.resources

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.viewutil.inflateLayout
import com.selvelor.android.resources.view.SHBTextView
import java.util.Date
import se.selvelor.android.analytics.SHBAnalyticsLogEntry
import se.selvelor.android.analytics.SHBAnalyticsLogEntryEvent
import se.selvelor.android.analytics.SHBAnalyticsLogEntryException
import se.selvelor.android.analytics.SHBAnalyticsLogEntryScreen

internal class AnalyticsLogAdapter : RecyclerView.Adapter<AnalyticsLogAdapter.ViewHolder>() {
    /**
     * Read by getItemCount and onBindViewHolder, and replaced only through submitEntries, so the
     * list and the adapter's change notification stay in step.
     */
    var entries: List<SHBAnalyticsLogEntry> = listOf()
        private set

    private fun ViewHolder.setCustomDimensions(customDimension: Map<String, String>?) {
        // Without custom dimensions the row is left as it is
        if (customDimension == null) return
        when {
            customDimension.isNotEmpty() -> {
                customDimensionLayout.visibility = View.VISIBLE
                // Each pair becomes "CD key: value, " in the map's iteration order, and
                // dropLast(2) removes the trailing separator, so {a=1, b=2} shows as "CD a: 1, CD
                // b: 2".
                customDimensionValue.text = customDimension.entries.fold(StringBuilder()) { buf, it ->
                    buf.append(String.format("CD %s: %s, ", it.key, it.value))
                }.dropLast(2)
            }
            else -> {
                // An empty map hides the block and clears its text; exception rows pass emptyMap()
                // to reach this branch.
                customDimensionLayout.visibility = View.GONE
                customDimensionValue.text = ""
            }
        }
    }

    private fun formatLabel(label: String, timeStamp: Date, mobi: Boolean? = null): String {
        // Only a non-null flag adds a source note. formatLabel("Screen", t, false) gives "Screen
        // (locally) " plus the time, while null leaves two spaces between label and time.
        val byDevice = when (mobi) {
            true -> "(from server)"
            false -> "(locally)"
            else -> ""
        }
        val time = SHBAnalyticsInspectActivity.formatter.format(timeStamp)
        return "$label $byDevice $time"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.typeLabel.context
        when (val entry = entries[position]) {
            is SHBAnalyticsLogEntryEvent -> holder.apply {
                // Events use the detail block and hide screenValue, while screen and exception
                // rows do the opposite, so every branch sets both visibilities.
                eventLayout.visibility = View.VISIBLE
                screenValue.visibility = View.GONE

                // Event details
                typeLabel.text = formatLabel(context.getString(R.string.label_event), entry.timestamp)
                categoryValue.text = entry.category
                actionValue.text = entry.action
                labelValue.text = entry.label
                validatedValue.text = if (entry.validated) "Yes" else "No"
                blacklistedValue.text = if (entry.isBlacklisted) "Yes" else "No"

                setCustomDimensions(entry.customDimension)
            }
            is SHBAnalyticsLogEntryScreen -> holder.apply {
                eventLayout.visibility = View.GONE
                screenValue.visibility = View.VISIBLE

                // Screen details
                typeLabel.text = formatLabel(context.getString(R.string.label_screen), entry.timestamp, entry.originatesFromMobi)
                screenValue.text = entry.screenName
                setCustomDimensions(entry.customDimension)
            }
            is SHBAnalyticsLogEntryException -> holder.apply {
                eventLayout.visibility = View.GONE
                screenValue.visibility = View.VISIBLE

                // Exception details
                typeLabel.text = formatLabel(context.getString(R.string.label_exception), entry.timestamp)
                // Exceptions reuse the screen value view to show their message.
                screenValue.text = entry.message
                setCustomDimensions(emptyMap())
            }
        }
    }

    fun submitEntries(newEntries: List<SHBAnalyticsLogEntry>) {
        entries = newEntries
        // Swaps in the whole list and rebinds every visible row; no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflateLayout(parent, R.layout.analytics_inspect_entry_list_item))
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    /**
     * Looks up every view once when the holder is created, so each bind only sets text and
     * visibility.
     */
    class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val typeLabel: SHBTextView = root.findViewById(R.id.ga_inspect_type_label)
        val screenValue: SHBTextView = root.findViewById(R.id.ga_inspect_screen_value)
        val eventLayout: LinearLayout = root.findViewById(R.id.ga_inspect_event_layout)
        val categoryValue: SHBTextView = root.findViewById(R.id.ga_inspect_category_value)
        val actionValue: SHBTextView = root.findViewById(R.id.ga_inspect_action_value)
        val labelValue: SHBTextView = root.findViewById(R.id.ga_inspect_label_value)
        val validatedValue: SHBTextView = root.findViewById(R.id.ga_inspect_validated_value)
        val blacklistedValue: SHBTextView = root.findViewById(R.id.ga_inspect_blacklisted_value)
        val customDimensionLayout: LinearLayout = root.findViewById(R.id.ga_inspect_custom_dimension_layout)
        val customDimensionValue: SHBTextView = root.findViewById(R.id.ga_inspect_custom_dimension_value)
    }
}
