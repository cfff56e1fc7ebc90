/*
 * Both getters fetch the package's PackageInfo afresh on each call, with no flags, so nothing is
 * cached.
 */
package app.common

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

/**
 * The installed app's version name and version code, from the package manager.
 */
object AppVersionProvider {

    private fun packageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, 0)

    @JvmStatic
    fun getVersionName(context: Context): String? = packageInfo(context).versionName

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        val info = packageInfo(context)
        // From API 28 the version code is a long; toInt keeps its low 32 bits, and older releases
        // read the deprecated int field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt()
        else @Suppress("DEPRECATION") info.versionCode
    }
}
