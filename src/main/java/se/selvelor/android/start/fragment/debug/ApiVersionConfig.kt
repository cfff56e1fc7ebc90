package se.selvelor.android.start.fragment.debug

import android.app.Activity
import app.resources.StringIds

/**
 * Class holding API version config.
 *
 * @param activity Calling activity for fetching strings from resources
 * @param mobi What type Mobi API ([ApiVersionKind])
 */
class ApiVersionConfig(private val activity: Activity?, mobi: ApiVersionKind) {
    /**
     * index picks an entry from the colon-separated allowedApiVersions string. For "a:b", OPEN
     * reads "a" and SECURE reads "b". With fewer than index+1 entries, construction throws.
     */
    enum class ApiVersionKind(val index: Int, val prefKey: String) {
        OPEN(0, "allowedOpenApiVersions", ),
        SECURE(1, "allowedSecureApiVersions");
    }

    private val apiVersionType: ApiVersionKind = mobi
    private val versionKey: String = "mobi_secure_api_version"

    // Colon-separated resource with one entry per ApiVersionKind index
    private val allowedVersion = activity?.getString(StringIds.allowedApiVersions)
        ?.split(":".toRegex())
        ?.toTypedArray()
        ?.get(mobi.index)
    /**
     * Null when no activity is given, like allowedVersion.
     */
    private val label: String? = when (mobi) {
        ApiVersionKind.OPEN -> activity?.getString(StringIds.openApiLabel)
        ApiVersionKind.SECURE -> activity?.getString(StringIds.secureApiLabel)
    }
    /** Not yet implemented. */
    fun setOnChangeListener(listener: () -> Unit) {

    }
}
