/*
 * Test hook: the mobi analytics dispatcher and its Room database are one per process (getOrCreate, getInstance), but
 * Robolectric makes a new application (and app data) for every test in the same sandbox; this plugin (listed in
 * META-INF/services) drops them before each test's application starts, as a new process would.
 */
package app.debug

import analytics.MobiAnalyticsImpl
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import se.selvelor.android.analytics.database.AnalyticsDatabase

class FreshAnalytics : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        listOf(MobiAnalyticsImpl::class.java, AnalyticsDatabase::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}
