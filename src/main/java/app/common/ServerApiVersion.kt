/*
 * Returns the server API version string taken from the mobi_server_api_version resource.
 */
package app.common

import android.content.Context
import app.message.StringResources

object ServerApiVersion {
    @JvmStatic
    fun getApiVersion(context: Context): String {
        val apiVersion = context.getString(StringResources.mobi_server_api_version)
        return apiVersion
    }
}
