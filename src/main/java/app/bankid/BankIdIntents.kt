/*
 * Builds view intents for an external authentication app's links and checks whether any activity
 * can handle them. Each factory fills a URL template with String.format and passes the result to
 * buildIntent, so every intent carries ACTION_VIEW, the parsed URI and FLAG_ACTIVITY_NEW_TASK. The
 * install check resolves one such intent against the package manager.
 */
package app.bankid

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object BankIdIntents {
    private const val URL_INSTALL_CHECK = "https://app.bankid.com/?autostarttoken=&redirect=null "
    private const val FMT_AUTO_START = "https://app.bankid.com/?autostarttoken=%s&redirect=null"
    private const val FMT_ACTIVATE = "https://app.bankid.com/?clientorderref=%s&redirect=null&activationtoken=%s"
    private const val FMT_APP_URI = "https://app.bankid.com/a?clientorderref=%s&redirect=null"

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity,
     * such as the application context.
     */
    private fun buildIntent(url: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Returns false when the context or its package manager is null. Otherwise it returns true
     * only if at least one activity that matches MATCH_DEFAULT_ONLY resolves the check URL.
     */
    fun isBankIdInstalled(context: Context?): Boolean {
        val ctx = context ?: return false
        val pm = ctx.packageManager ?: return false
        val intent = buildIntent(url = URL_INSTALL_CHECK)
        val modes = PackageManager.MATCH_DEFAULT_ONLY
        return pm.queryIntentActivities(intent, modes).isNotEmpty()
    }

    fun createOrderIntent(clientOrderRef: String?): Intent {
        // A null order reference becomes an empty string. The query parameter is then present but
        // empty, rather than holding the text null.
        val url = String.format(FMT_APP_URI, clientOrderRef ?: "")
        return buildIntent(url = url)
    }

    fun createActivationIntent(clientOrderRef: String?, activationToken: String?): Intent {
        // The arguments fill the template in order, order reference first and activation token
        // second. Each null becomes an empty string.
        val url = String.format(FMT_ACTIVATE, clientOrderRef ?: "", activationToken ?: "")
        return buildIntent(url = url)
    }

    fun createAutoStartIntent(autoStartToken: String?): Intent {
        val url = String.format(FMT_AUTO_START, autoStartToken ?: "")
        return buildIntent(url = url)
    }
}
