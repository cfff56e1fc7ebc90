/*
 * Sets up the FIPRIV application process. On creation it reads a development flag from resources,
 * starts the TFA library on a background coroutine, runs the legacy preference migrator and turns
 * off type-unsafe analytics events. The remaining overrides hand the base class fixed values: the
 * app name, Finnish language, a certificate holder built from named key resources, and
 * FiPrivNavigator. Configuration changes reapply the application locale.
 */
package com.selvelor.mobile.android.fipriv

import android.content.Context
import android.content.res.Configuration
import app.navigation.FiPrivNavigator
import app.network.CertificateHolder
import app.utils.Language
import app.utils.LanguageSelector
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.utils.LegacyPreferenceMigrator
import com.selvelor.mobile.android.pek2.tfa.jni.AndroidAppId
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.AndroidFileStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import se.selvelor.android.analytics.SHBAnalyticsTracker
import startpage.WidgetCache
import tfa.adapter.TfaServerAdapterImpl

class SHBApplication : SHBApplicationBase() {

    companion object {
        /**
         * Held in the companion, so it is shared by the whole process; null until onCreate sets it
         * to true or false.
         */
        private var development: Boolean? = null
    }

    private val appName = "FIPRIV"
    private val settings = FiPrivNavigator

    private val language = Language.LANGUAGE_FINNISH

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super, so the locale from LanguageSelector is applied on top of the new
        // configuration.
        LanguageSelector.updateApplicationLocale(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // toBoolean yields true only for the text "true" in any letter case, so any other
            // value gives false. The catch covers a missing or unreadable resource.
            development = resources.getString(R.string.development).toBoolean()
        } catch (e: Exception) {
            development = false
        }
        // initTfa returns at once, so the TFA library may still be initialising while the migrator
        // and analytics setup run.
        initTfa()
        initResourceUtils()
        SHBAnalyticsTracker.shouldSendTypeUnsafeEvents = false
    }

    private fun initResourceUtils() {
        try {
            // Any exception from the migrator is caught and dropped, so startup carries on without
            // it.
            LegacyPreferenceMigrator.getInstance().init(this)
        } catch (e: Exception) {

        }
    }

    private fun initTfa() {
        // GlobalScope ties this work to no lifecycle, and with no dispatcher given it runs on
        // Dispatchers.Default, off the main thread.
        GlobalScope.launch {
            SamlinkTfa.init(applicationContext,
                TfaServerAdapterImpl,
                AndroidFileStore(applicationContext),
                AndroidAppId(getString(R.string.android_app_id))
            )
        }
    }


    override fun wipeLocalData(context: Context) = WidgetCache.clear()

    override val baseUrl: String get() = appName

    override val isAnalyticsEnabled get() = true

    override val preferenceStore: Language get() = language

    /**
     * This is a getter, so each read builds a new CertificateHolder from the same four resource
     * names.
     */
    override val sessionDefaults: CertificateHolder get() =
            CertificateHolder(
                    this,
                    "prod_key_exchange_req_public_issued_ca_der",
                    "FiPrivReqSIGNKeyPair",
                    "FiPrivRespKEKKeyPair",
                    "FiPrivReqKEKPubKey")

    override val sessionRepository get() = settings
}
