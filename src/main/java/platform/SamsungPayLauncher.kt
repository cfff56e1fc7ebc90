package platform

import android.app.Activity

/** Opens the Samsung Pay app, when it is installed. */
object SamsungPayLauncher {
    private const val PACKAGE = "com.samsung.android.spay"

    fun launch(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(PACKAGE)?.let { activity.startActivity(it) }
    }
}
