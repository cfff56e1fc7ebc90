/*
 * Shows an about screen built by DynamicComponentsActivity and adds a version label to it, and
 * builds the intent that opens this screen. onCreate lets the base class build the layout first
 * and then pins a text label to the bottom end of the content's first child. The companion object
 * stores the title, link, analytics screen name and analytics id as intent extras.
 */
package se.selvelor.android.start

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.common.DeviceInfo
import app.common.AppVersionProvider
import app.login3.LoginListener
import app.message.DimenRes
import app.message.MenuRes
import app.message.StyleRes
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

/**
 * Activity that shows information about the mobile services
 * together with the app's version name and version code.
 */
class AboutMobileServicesActivity : DynamicComponentsActivity(), LoginListener {

    override fun populateMenu(menu: Menu?) {
        // The test menu is added only without a secure session and when the developer flag is on,
        // and it is inflated before the default menu.
        if (SessionLinks.hasSecureSession().not() && DeviceInfo.isFlagEnabled(this)) {
            menuInflater.inflate(MenuRes.test_menu, menu)
        }
        menuInflater.inflate(MenuRes.default_menu, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The label is added only when the content view's first child is a RelativeLayout, so it
        // needs the layout that super.onCreate builds; otherwise no label is shown.
        findViewById<View>(android.R.id.content).let { it as? ViewGroup }?.let { it.getChildAt(0) }.let { it as? RelativeLayout }
            ?.let {
            SGATextView(this).apply {
                // With version name "1.2" and version code 7, the label reads "1.2 (7)".
                text = String.format("%s (%d)", AppVersionProvider.getVersionName(this@AboutMobileServicesActivity), AppVersionProvider.getVersionCode(this@AboutMobileServicesActivity))
                setTextAppearance(StyleRes.version_text_appearance)
                alpha = 0.7f
                // A higher elevation draws the label above sibling views with lower elevation.
                elevation = 20f
                // getDimension returns pixels as a float, and toInt drops the fraction; only the
                // end side is padded.
                val px = resources.getDimension(DimenRes.version_padding_end).toInt()
                setPadding(0, 0, px, 0)
            }.run {
                val logoLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
                it.addView(this, logoLayoutParams)
            }
        }
    }

    companion object {
        /**
         * Hides the activity class from callers by passing AboutMobileServicesActivity::class.java
         * itself.
         */
        fun createIntent(context: Context, title: String?, link: LinkDTO?, screenName: SHBAnalyticsEventScreenName?, analyticsId: AnalyticsId?): BaseActionBarActivity2.BaseLinkIntent =
            AboutMobileServicesIntent(
                title,
                link,
                screenName,
                analyticsId,
                context,
                AboutMobileServicesActivity::class.java
            )

        class AboutMobileServicesIntent(
            title: String?,
            link: LinkDTO?,
            screenName: SHBAnalyticsEventScreenName?,
            analyticsId: AnalyticsId?,
            context: Context,
            activity: Class<AboutMobileServicesActivity>
        ) : BaseActionBarActivity2.BaseLinkIntent(context, activity) {
            init {
                title?.let { putExtra("extra_title", title) }
                link?.let { putExtra("extra_link", link) }
                // If screenName is null or has no rawValue, the link's gaScreenName is used
                // instead; if both are null, no screen name extra is set.
                screenName?.rawValue?.let { putExtra("extra_ga_screen_name", it) }
                ?: link?.gaScreenName?.let { putExtra("extra_ga_screen_name", it) }
                // The extra holds the id's getValue() result, not the AnalyticsId object.
                analyticsId?.let { putExtra("extra_analytics_id", analyticsId.getValue()) }
            }
        }
    }
}
