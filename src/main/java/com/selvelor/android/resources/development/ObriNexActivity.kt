/*
 * Builds its whole layout in code: a TabLayout above a FrameLayout with the tabcontent id, which
 * takes the remaining height through its weight. Selecting a tab replaces the container's fragment
 * with a new request or response fragment. After recreation, the restored fragment decides which
 * tab is selected.
 */
package com.selvelor.android.resources.development

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import obrinex.RequestFragment
import obrinex.ResponseFragment

/**
 * REST debug inspector: the request and the response of the latest logged REST call, in two tabs.
 */
class ObriNexActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabs = TabLayout(this)
        val container = FrameLayout(this).apply { id = android.R.id.tabcontent }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        tabs.addTab(tabs.newTab().setText("Request"))
        tabs.addTab(tabs.newTab().setText("Response"))
        // The first added tab is already selected. This runs before the listener is attached, so
        // restoring the response tab selects it without replacing the restored fragment.
        if (supportFragmentManager.findFragmentById(android.R.id.tabcontent) is ResponseFragment) tabs.getTabAt(1)?.select()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only a fresh start adds a fragment; after recreation the fragment manager restores the
        // previous one.
        if (savedInstanceState == null) showTab(0)
    }

    private fun showTab(position: Int) {
        // Any position other than 0 shows a ResponseFragment, and each call creates a new
        // instance.
        val fragment = if (position == 0) RequestFragment() else ResponseFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.tabcontent, fragment).commit()
    }
}
