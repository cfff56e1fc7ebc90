/*
 * Looks up the launcher intent of one fixed package and reports that package as installed exactly
 * when such an intent exists.
 */
package app.bankid

import android.content.Context
import android.content.Intent

class BankIdLauncher {
    companion object {
        /**
         * Returns null when the package manager is null or the package has no launch intent.
         * Otherwise it adds this app's package name as the package extra, plus the new-task flag.
         */
        fun getLaunchIntent(context: Context): Intent? {
            val packageManager = context.packageManager
            val packageName = "com.selvelor.mobile.android.codeapp"
            val launchIntent = packageManager?.getLaunchIntentForPackage(packageName)

            return launchIntent?.apply {
                putExtra("package", context.applicationInfo?.packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        fun isInstalled(context: Context): Boolean {
            return getLaunchIntent(context) != null
        }

    }
}
