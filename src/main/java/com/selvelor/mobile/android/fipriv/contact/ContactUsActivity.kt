/*
 * Shows the contact-us screen as a standalone activity by inflating the contact layout full
 * screen, then sends one analytics screen event for it each time the activity is created.
 */
package com.selvelor.mobile.android.fipriv.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker

class ContactUsActivity: BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent, so its root's own layout params are dropped;
        // setContentView below supplies match-parent params instead.
        LayoutInflater.from(this)
            .inflate(R.layout.fragment_contact_us, null).apply {
                visibility = View.VISIBLE
            }
            .also { setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
        SHBAnalyticsTracker.sendScreenWithTitle(
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_CONTACT_US
        )
    }
}
