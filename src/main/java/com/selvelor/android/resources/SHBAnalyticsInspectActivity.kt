/*
 * Lists the entries held in SHBAnalyticsLog in a vertical RecyclerView, loading them once in
 * onCreate and again after the menu's clear item empties the log. The companion builds the launch
 * intent and exposes a shared time formatter.
 */
package com.selvelor.android.resources

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import res.R
import se.selvelor.android.analytics.SHBAnalyticsLog
import java.text.SimpleDateFormat
import java.util.Locale

class SHBAnalyticsInspectActivity : BaseActionBarActivity() {

    private lateinit var adapter: AnalyticsLogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analytics_inspect)

        adapter = AnalyticsLogAdapter()
        val layout = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (findViewById<View>(R.id.ga_inspect_carousel) as RecyclerView).run {
            layoutManager = layout
            // Qualified because inside run the bare name adapter means the RecyclerView's own
            // property; this assigns the activity's field to it.
            adapter = this@SHBAnalyticsInspectActivity.adapter
            // With nested scrolling off, the list does not pass its scroll gestures to a scrolling
            // parent.
            isNestedScrollingEnabled = false
        }

        adapter.submitEntries(SHBAnalyticsLog.getItems())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.analytics_inspect_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After clearing, the now empty log is resubmitted so the list updates; both branches
        // return the result of super.
        return if(item.itemId == R.id.menu_analytics_inspect_clear) {
            SHBAnalyticsLog.clear()
            adapter.submitEntries(SHBAnalyticsLog.getItems())
            super.onOptionsItemSelected(item)
        } else
            super.onOptionsItemSelected(item)

    }

    companion object {

        /**
         * Created on first access and reused after that; HH:mm:ss with Locale.ROOT gives 24-hour
         * times that do not depend on the device locale.
         */
        private val timeFormat = lazy { SimpleDateFormat("HH:mm:ss", Locale.ROOT) }

        val formatter: SimpleDateFormat
            get() = timeFormat.value

        fun createIntent(context: Context): Intent {
            return Intent(context, SHBAnalyticsInspectActivity::class.java)
        }

    }

}
