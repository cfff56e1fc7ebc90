/*
 * Shows a selectable, scrollable text with the app's version name and code, the build type, the
 * package name and the device model and OS level.
 */
package com.selvelor.android.resources

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import app.common.AppVersionProvider

/**
 * Debug screen listing the app's version name and code, the build type and the device.
 */
class VersionInfoActivity : BaseActionBarActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.version_info_title)
        // 16 dp converted to pixels: at a density of 2.0 this is 32 px, with any fraction dropped
        // by toInt.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val text = TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            setTextIsSelectable(true)
            text = listOf(
                "Version: ${AppVersionProvider.getVersionName(this@VersionInfoActivity)} (${AppVersionProvider.getVersionCode(this@VersionInfoActivity)})",
                "Build: ${if (com.selvelor.mobile.android.fipriv.BuildConfig.DEBUG) "debug" else "release"}",
                "Package: $packageName",
                "Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
            ).joinToString("\n")
        }
        // The ScrollView lets the text scroll when it is taller than the screen.
        setContentView(ScrollView(this).apply { addView(text) })
    }

    /**
     * Passes no link, so BaseLinkIntent's link keeps its default.
     */
    class VersionInfoIntent(context: Context) : BaseLinkIntent(context, VersionInfoActivity::class.java)
}
