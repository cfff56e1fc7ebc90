/*
 * Decides at construction which backend environment the app targets and what its host URL is, and
 * records whether the app version changed. Debug builds read the environment name from AppPrefs,
 * while release builds use PROD. A non-PROD environment gets its prefix put into the base URL.
 */
package app.common

import android.content.Context
import com.selvelor.android.resources.domain.LinkDTO
import app.message.StringResources
import com.selvelor.mobile.android.fipriv.BuildConfig
import kotlin.text.Regex
import java.util.Locale

class AppConfig(ctx: Context) {

    enum class Environment(val prefix: String) {
        FT("m.ft."),
        ST("m.st."),
        PT("m.pt."),
        PROD("")
    }

    val environment: Environment
    private val baseUrl: String
    private val environmentUrl: String
    val versionChanged: Boolean

    init {
        val defaultEnv = Environment.PROD.name.lowercase(Locale.ROOT)
        // Debug builds use the environment picked in the debug menu; release builds the production one.
        val env = if (BuildConfig.DEBUG) AppPrefs.environment(ctx) else defaultEnv
        // valueOf throws IllegalArgumentException if the stored name matches no Environment
        // constant.
        environment = Environment.valueOf(env.uppercase(Locale.ROOT))
        baseUrl = ctx.getString(StringResources.url_base_open)
        environmentUrl = when (environment) {
            // replaceFirst swaps only the first "m." in the base URL for the prefix, so a host
            // starting with m. becomes m.ft. for FT.
            Environment.FT -> urlJoiner.replaceFirst(baseUrl, Environment.FT.prefix)
            Environment.ST -> urlJoiner.replaceFirst(baseUrl, Environment.ST.prefix)
            Environment.PT -> urlJoiner.replaceFirst(baseUrl, Environment.PT.prefix)
            Environment.PROD -> baseUrl
        }

        // The detector stores the new version when it differs, so this is true only for the first
        // AppConfig created after such an upgrade.
        versionChanged = VersionChangeDetector(ctx).changed
    }

    fun createEmptyLink(): LinkDTO {
        return LinkDTO("", "", "", "", "", "")
    }

    fun getEnvironmentLink(): LinkDTO {
        return LinkDTO(environmentUrl)
    }

    companion object {
        private val urlJoiner = Regex("m\\.")
    }
}
