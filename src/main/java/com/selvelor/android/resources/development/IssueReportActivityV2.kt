/*
 * Hosts the issue-report screen. launch first takes a screenshot and only then starts this
 * activity with the screenshot's Uri in "screen_shot_uri_extra". onCreate loads that Uri into an
 * activity-scoped ImageViewModel that the hosted fragments read through the same provider, then
 * navigates the nav host to its default destination.
 */
package com.selvelor.android.resources.development

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import app.common.ScreenshotHandler
import app.message.IdRes
import app.message.LayoutRes
import message.NavigationIds
import app.message.StringResources
import app.viewutil.getNavController
import com.selvelor.android.resources.BaseActionBarActivity2
import obrinex.ImageViewModel

class IssueReportActivityV2 : BaseActionBarActivity2() {
    companion object {
        fun launch(activity: AppCompatActivity) {
            // The activity is started inside the callback, so nothing opens until the screenshot
            // Uri is available.
            ScreenshotHandler.launchScreenShot(activity) { uri ->
                val intent = Intent(activity, IssueReportActivityV2::class.java)
                    .apply {
                        putExtra("screen_shot_uri_extra", uri)
                    }
                activity.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.issue_report)
        setTitle(StringResources.issue_report_title)
        val uri = intent.getParcelableExtra<Uri>("screen_shot_uri_extra")
        // Scoping to this activity makes fragments that use ViewModelProvider(activity) share this
        // instance and its loaded image.
        val model = ViewModelProvider(this).get(ImageViewModel::class.java)
        model.loadImage(contentResolver, uri)
        supportFragmentManager.findFragmentById(IdRes.root)?.let {
            it.getNavController()?.navigate(NavigationIds.DEFAULT)
        }
    }
}
