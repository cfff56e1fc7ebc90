/*
 * Shows the analytics debug screen: it inflates a layout holding a navigation host fragment and
 * gives that host the entry list graph, while builder hands callers a BaseLinkIntent that targets
 * this activity.
 */
package com.selvelor.android.resources.analytics.debug

import android.content.Context
import android.os.Bundle
import app.viewutil.getNavController
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.BaseActionBarActivity2.BaseLinkIntent
import com.selvelor.android.resources.R

internal class MobiAnalyticsDebugActivity : BaseActionBarActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobi_analytics_debug_activity)
        val navHost = supportFragmentManager.findFragmentById(R.id.mobi_analytics_debug_nav_host_fragment)

        // If the host fragment is not found or yields no controller, the safe calls skip setGraph
        // and the screen stays empty.
        navHost
            ?.getNavController()
            ?.setGraph(R.navigation.mobi_analytics_debug_entrylist)
    }

    companion object {
        fun builder(context: Context): BaseLinkIntent = MobiAnalyticsDebugActivityBuilder(context, MobiAnalyticsDebugActivity::class.java)
    }

    private class MobiAnalyticsDebugActivityBuilder(context: Context, c: Class<MobiAnalyticsDebugActivity>) : BaseLinkIntent(context, c)
}
