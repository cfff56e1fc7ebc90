/*
 * Reads device facts from Build, connectivity state from ConnectivityManager, and a boolean
 * resource flag.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.message.BoolRes

object DeviceInfo {

    fun getModel(): String = Build.MODEL

    /**
     * These are hardware names of Android emulator images.
     */
    fun isEmulator(): Boolean = Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")

    @SuppressLint("MissingPermission")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        // Only checks that an active network exists, not that it reaches the internet.
        return connectivityManager is ConnectivityManager && connectivityManager.activeNetworkInfo != null
    }

    fun isFlagEnabled(context: Context): Boolean {
        return context.resources.getBoolean(BoolRes.flag_enabled)
    }
}
