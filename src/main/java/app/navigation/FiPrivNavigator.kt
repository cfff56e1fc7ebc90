/*
 * Navigation handler that sends refresh and navigate to FiPrivOpenStartActivity and setup to
 * LoggedInSettingsActivity. Each method does nothing when the context is null.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import app.common.BottomNavigationHandler

object FiPrivNavigator : BottomNavigationHandler() {

    override fun refresh(context: Context?) {
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP removes
        // activities above an existing instance.
        context?.startActivity(Intent(context, FiPrivOpenStartActivity::class.java)
                                       .apply {
                                           flags =
                                               Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                       })
    }

    /**
     * The target string is stored as the logoff message extra, and a non-null menu id is added
     * under "extra_navigation_id".
     */
    override fun navigate(context: Context?, target: String, extra: MenuItemId?) {
        context?.startActivity(createLogoffIntent(
                context,
                target,
                null)?.also { intent -> extra?.let { intent.putExtra("extra_navigation_id", it) } })
    }

    /**
     * originUrl is put under "start.activity.auto.logoff.message", so a null originUrl gives a
     * null extra.
     */
    fun createLogoffIntent(context: Context, originUrl: String?, tag: String?): Intent {
        val intent = Intent(context, FiPrivOpenStartActivity::class.java)
        // SINGLE_TOP on top of CLEAR_TOP lets an existing instance receive the intent through
        // onNewIntent instead of being recreated.
        intent.run { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        intent.putExtra("start.activity.auto.logoff.message", originUrl)
        return intent
    }

    override fun setup(context: Context?) {
        // Started with no flags, so the settings screen is added to the current task.
        context?.startActivity(Intent(context, LoggedInSettingsActivity::class.java))
    }

}
