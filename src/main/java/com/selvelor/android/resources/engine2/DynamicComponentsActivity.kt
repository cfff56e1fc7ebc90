/*
 * Activity that hosts a stack of DynamicComponentsFragment screens in one container. createIntent
 * packs the title, link, screen name and analytics id into extras. onCreate copies those extras
 * into the first fragment's arguments. openLinkWithTitle pushes each further fragment onto the
 * back stack with a tag taken from a counter. Pressing back on the last remaining entry finishes
 * the activity instead of leaving an empty container. HAL links and plain links go to the base
 * class's showDocumentLink and openFile.
 */
package com.selvelor.android.resources.engine2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import actions.DynamicComponentsFragment

import app.message.IdRes
import app.message.LayoutRes

import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.BaseActionBarActivity2.BaseLinkIntent
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO

import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.database.AnalyticsId

/**
 * Activity used for hosting a [DynamicComponentsFragment].
 */
open class DynamicComponentsActivity: BaseActionBarActivity2(), ActionListener {

    /**
     * Source of unique back-stack tags, increased once per shown fragment.
     */
    private var fragmentCounter = 0
    companion object IntentFactory {

        /**
         * Only context and link are required. title, screenName and analyticsId default to null,
         * and so does link when passed as null.
         */
        fun createIntent(context: Context, title: String? = null, link: LinkDTO?, screenName: SHBAnalyticsEventScreenName? = null, analyticsId: AnalyticsId? = null): BaseLinkIntent{
            return DynamicComponentsIntentBuilder(title, link, screenName, analyticsId, context, DynamicComponentsActivity::class.java)
        }

        class DynamicComponentsIntentBuilder(title: String?,
                                             link: LinkDTO?,
                                             screenName: SHBAnalyticsEventScreenName?,
                                             analyticsId: AnalyticsId?,
                                             context: Context,
                                             clazz: Class<DynamicComponentsActivity>
        ) : BaseLinkIntent(context, clazz) {
            init {
                if (title != null) putExtra("extra_title", title)
                if (link != null) putExtra("extra_link", link)
                // This extra is always written. An explicit screenName's rawValue wins, then the
                // link's gaScreenName, otherwise null.
                putExtra("extra_ga_screen_name", screenName?.rawValue ?: link?.gaScreenName)
                // The analytics id is stored only when given. onCreate reads it back with
                // getStringExtra.
                if (analyticsId != null) {
                    putExtra("extra_analytics_id", analyticsId.getValue())
                }
            }
        }

    }

    private fun showFragment(fragment: ResumeTrackingFragment) {
        //Place the fragment in the container under a new tag and put the transaction on the back stack
        val fragmentManager = supportFragmentManager
        val transaction  = fragmentManager.beginTransaction()
        // The increment happens after the read, so the first call uses tag "0" and leaves the
        // counter at 1.
        val tag = (fragmentCounter++).toString()
        // replace detaches the current fragment. addToBackStack under the same tag lets a back
        // press restore it.
        transaction.replace(IdRes.container, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    override fun openHalLink(link: HalLinkDTO) {
        // The null and false arguments are passed to the base showDocumentLink as they are.
        super.showDocumentLink(null, false, link)
    }

    override fun openLinkWithTitle(title: String?, link: LinkDTO) {
        val fragment = DynamicComponentsFragment()

        //Create arguments for fragment
        val bundle = Bundle()
        bundle.putParcelable("link_param", link)
        bundle.putString("title_param", title)
        // Fragments pushed here get only the link, title and fetch flag. Unlike the first
        // fragment, they get no screen name or analytics id.
        bundle.putBoolean("fetch_param", true)
        fragment.arguments = bundle

        showFragment(fragment)
    }

    override fun onBackPressed() {
        // With two or more entries the super call pops one. With exactly one entry only the
        // initial fragment is left, so the activity finishes. For example, a stack of 2 pops back
        // to the first fragment, and a stack of 1 finishes the activity.
        if(supportFragmentManager.backStackEntryCount != 1){
            super.onBackPressed()
        }else{
            finish()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        //Inflate view
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view is inflated without a parent, which is why InflateParams is suppressed, so the
        // layout params are passed to setContentView instead.
        val view = layoutInflater.inflate(LayoutRes.activityDynamicComponents, null)
        setContentView(view, params)

        //Create fragment
        if(supportFragmentManager.backStackEntryCount == 0 ){

            val fragment = DynamicComponentsFragment()
            //Create arguments for fragment
            val bundle = Bundle()
            // These keys match the ones written by DynamicComponentsIntentBuilder. An extra that
            // was never put reads as null.
            bundle.putParcelable("link_param", intent.getParcelableExtra("extra_link"))
            bundle.putString("title_param", intent.getStringExtra("extra_title"))
            bundle.putString("ga_screen_name_param", intent.getStringExtra(
                "extra_ga_screen_name"))
            bundle.putString("analytics_id_param", intent.getStringExtra(
                "extra_analytics_id"))
            bundle.putBoolean("fetch_param", true)
            fragment.arguments = bundle

            showFragment(fragment)
        }

    }

    override fun openLink(link: LinkDTO) {
        // Plain links open their href through the base openFile.
        openFile(link.href)
    }

}
