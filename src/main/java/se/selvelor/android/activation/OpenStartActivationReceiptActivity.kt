/*
 * Shows an activation receipt screen whose title, heading, text, analytics screen name and
 * analytics id arrive as intent extras written by createIntent. onCreate shows the title and
 * starts the animated icon. It then stores heading and text in the activity-scoped TextPairState
 * view model and adds an OverviewFragment to the container. onResume reports the screen name and
 * analytics id each time the activity resumes.
 */
package se.selvelor.android.activation

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.selvelor.android.resources.BaseActionBarActivity2
import app.viewutil.reportActivityAnalytics
import login.LoginScreen
import app.overview.OverviewFragment
import app.resources.DrawableIds
import resources.DrawableIds2
import app.resources.LayoutIds2
import app.resources.ViewIds
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView
import app.signing.viewmodel.TextPairState

class OpenStartActivationReceiptActivity : BaseActionBarActivity2(), LoginScreen {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds2.activationReceipt)

        // findViewById returns null when the layout lacks the view, and the safe call then skips
        // its setup.
        findViewById<SGATextView>(ViewIds.receiptTitle)?.apply {
            text = intent.getStringExtra(EXTRA_TITLE)
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(ViewIds.receiptImage)?.apply {
            setImageResource(DrawableIds2.animatedIcon)

            visibility = View.VISIBLE

            // Platform and support-library animated drawables are separate classes, so each needs
            // its own branch to start. Any other drawable stays static.
            when (val res = drawable) {
                is AnimatedVectorDrawable -> {
                    res.start()
                }
                is AnimatedVectorDrawableCompat -> {
                    res.start()
                }
            }
        }
        // ViewModelProvider(this) scopes the state to this activity. Fragments that ask the
        // activity for TextPairState get this same instance, and it survives configuration
        // changes.
        val state = ViewModelProvider(this).get(TextPairState::class.java)

        state.first = intent.getStringExtra(EXTRA_HEADING)
        state.second = intent.getStringExtra(EXTRA_TEXT)

        // This runs on every onCreate, including recreation, so a new OverviewFragment replaces
        // whatever the container held.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(DrawableIds.enterAnimation, DrawableIds.exitAnimation)
        transaction.replace(ViewIds.fragmentContainer,
            OverviewFragment(), "")
        transaction.commit()

    }


    override fun onResume() {
        super.onResume()
        // Both reports repeat on every resume. If fromValue returns null for the screen string,
        // nothing is sent for it.
        val screen = intent.getStringExtra(EXTRA_GA_SCREEN)
        screen?.let {
            SHBAnalyticsEventScreenName.fromValue(screen)?.also {
                SHBAnalyticsTracker.sendScreenWithTitle(null, it)
            }
        }
        val tracker = intent.getStringExtra(EXTRA_ANALYTICS_ID)
        tracker?.also {
            reportActivityAnalytics(ReceiptAnalyticsId(tracker))
        }
    }

    /**
     * Turns the id string read back from the intent into an AnalyticsId for reporting.
     */
    class ReceiptAnalyticsId(private val id: String) : AnalyticsId {
        override fun getValue(): String = id
    }

    private class ReceiptIntent(title: String?, heading: String?, text: String?, gaScreen: String?, id: AnalyticsId?, context: Context, c: Class<OpenStartActivationReceiptActivity>) : BaseActionBarActivity2.BaseLinkIntent(context, c) {
        init {
            // Qualified: inside an Intent the bare names are Intent.EXTRA_TITLE and Intent.EXTRA_TEXT.
            putExtra(OpenStartActivationReceiptActivity.EXTRA_TITLE, title)
            putExtra(EXTRA_HEADING, heading)
            putExtra(OpenStartActivationReceiptActivity.EXTRA_TEXT, text)
            putExtra(EXTRA_GA_SCREEN, gaScreen)
            // Only the id's string value travels in the intent, and onResume rebuilds an
            // AnalyticsId from it with ReceiptAnalyticsId.
            putExtra(EXTRA_ANALYTICS_ID, id?.getValue())
        }
    }


    companion object {

        /**
         * ReceiptIntent writes these keys, and onCreate and onResume read them back.
         */
        private const val EXTRA_TITLE = "title_extra"
        private const val EXTRA_HEADING = "heading_extra"
        private const val EXTRA_TEXT = "text_extra"
        private const val EXTRA_GA_SCREEN = "ga_screen_extra"

        private const val EXTRA_ANALYTICS_ID = "analytics_id_extra"

        /**
         * Every argument defaults to null. A null extra reads back as null, so that text shows
         * empty or that analytics report is skipped.
         */
        fun createIntent(ctx: Context, title: String? = null, heading: String? = null, text: String? = null, gaScreen: String? = null, id: AnalyticsId? = null): BaseActionBarActivity2.BaseLinkIntent {
            return ReceiptIntent(title, heading, text, gaScreen, id, ctx, OpenStartActivationReceiptActivity::class.java)
        }
    }


}
