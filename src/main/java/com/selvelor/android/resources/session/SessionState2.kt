/*
 * Models a session as a sealed hierarchy of immutable states: Idle without a client, Active and
 * Ready holding a REST client and a coroutine scope, Open built from an open entry point, and
 * Secure layered on Open with an encrypted client wrapper. Transitions never mutate a state; each
 * returns a new instance that carries fields over. Secure transitions pass the current state as
 * openState, so the open-level fields (entry point, timestamp, secureEnabled, client config) flow
 * through every copy. Only toOpen ends the secure phase, cancelling that state's scope and
 * switching to a new one.
 */
package com.selvelor.android.resources.session

import android.os.SystemClock
import app.network.CertificateHolder
import app.rest.RestClient
import app.rest.RestClientFactoryHolder
import app.rest.error.Result
import se.selvelor.android.analytics.domain.SHBAnalyticsConfigDTO
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.domain.MandateDTO
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import com.selvelor.android.resources.session.domain.MobiOpenEntryPointDTO
import com.selvelor.android.resources.session.domain.MobiSecureEntryPointDTO
import com.selvelor.android.resources.startpage.domain.ClientConfigDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * type is fixed per instance by the subclass constructor and tells callers which kind of entry
 * point the state holds.
 */
sealed class SessionState2(val type: MobiType) {
    enum class MobiType {
        NONE,
        OPEN,
        SECURE
    }

    enum class AppState {
        FOREGROUNDED,
        BACKGROUNDED
    }

    enum class DataSource {
        DEMO,
        LIVE
    }

    class Idle : SessionState2(type = MobiType.NONE)

    /**
     * Defaults to MobiType.NONE, which Ready keeps; Open and Secure pass OPEN or SECURE.
     */
    open class Active(
        val restClient: RestClient,
        val stateScope: CoroutineScope,
        mobiType: MobiType = MobiType.NONE
    ) : SessionState2(type = mobiType) {
        /**
         * Built during Active construction from restClient and stateScope; because Kotlin runs
         * this initializer even when a subclass overrides the property, a Secure state also
         * creates this instance before replacing it with its own.
         */
        open val sessionApi: SessionRestApi = InitializedStateRestClientImpl(restClient, stateScope)

    }

    class Ready(restClient: RestClient, stateScope: CoroutineScope): Active(restClient = restClient, stateScope = stateScope)

    open class Open(
        val appState: AppState,
        val openEntryPoint: MobiOpenEntryPointDTO,
        val secureEnabled: Boolean,
        val timestamp: Long,
        val clientConfig: ClientConfigDTO?,
        restClient: RestClient,
        stateScope: CoroutineScope,
        mobiType: MobiType = MobiType.OPEN
    ) : SessionState2.Active(
        restClient = restClient,
        stateScope = stateScope,
        mobiType = mobiType
    ) {

        companion object

        /**
         * Looked up once when the state is built, from the embedded "analytics-config" section of
         * the open entry point.
         */
        private val analyticsConfig = openEntryPoint.getFromEmbedded(
            "analytics-config",
            SHBAnalyticsConfigDTO::class.java
        )

        /**
         * Copies every field and changes only appState; mobiType is always OPEN, so calling this
         * on an OpenCopy of another type yields a plain Open of type OPEN.
         */
        open fun toBackgrounded(): Open {
            return Open(
                appState = AppState.BACKGROUNDED,
                openEntryPoint = this.openEntryPoint,
                timestamp = this.timestamp,
                secureEnabled = this.secureEnabled,
                clientConfig = this.clientConfig,
                restClient = this.restClient,
                stateScope = this.stateScope,
                mobiType = MobiType.OPEN
            )
        }

        open fun toForegrounded(): Open {
            return Open(
                appState = AppState.FOREGROUNDED,
                openEntryPoint = this.openEntryPoint,
                timestamp = this.timestamp,
                secureEnabled = this.secureEnabled,
                clientConfig = this.clientConfig,
                restClient = this.restClient,
                stateScope = this.stateScope,
                mobiType = MobiType.OPEN
            )
        }

        /**
         * Resolves the link only against the open entry point; Secure overrides this to try its
         * secure entry point first.
         */
        open fun getLink(rel: String) = openEntryPoint.getLink(rel)

        /**
         * Does nothing unless secureEnabled is true; otherwise it wraps the same restClient, sets
         * the four aliases from the holder, then calls resetKeys.
         */
        fun configureSecureClient(secureRestClientConfiguration: CertificateHolder) {
            if (secureEnabled) {
                RestClientFactoryHolder.createWrapper(restClient).apply {
                    setKeyAliases(
                        secureRestClientConfiguration.keyAgreementKekCert,
                        secureRestClientConfiguration.reqSIGNKeyPairAlias,
                        secureRestClientConfiguration.respKEKKeyPairAlias,
                        secureRestClientConfiguration.reqKEKPubKeyAlias
                    )
                    resetKeys()
                }
            }
        }



    }

    /**
     * Always sets secureEnabled to false but keeps whatever mobiType it is given, unlike Open's
     * transitions.
     */
    class OpenCopy(
        appState: AppState,
        openEntryPoint: MobiOpenEntryPointDTO,
        timestamp: Long,
        clientConfig: ClientConfigDTO?,
        restClient: RestClient,
        stateScope: CoroutineScope,
        mobiType: MobiType
    ): Open(
        appState = appState,
        openEntryPoint = openEntryPoint,
        timestamp = timestamp,
        secureEnabled = false,
        clientConfig = clientConfig,
        restClient = restClient,
        stateScope = stateScope,
        mobiType = mobiType
    ) {
        /**
         * Copies an existing Open including its type, so copying a Secure state gives an OpenCopy
         * whose type is SECURE while secureEnabled is false.
         */
        constructor(openState: Open):this (
            appState = openState.appState,
            openEntryPoint = openState.openEntryPoint,
            timestamp = openState.timestamp,
            clientConfig = openState.clientConfig,
            restClient = openState.restClient,
            stateScope = openState.stateScope,
            mobiType = openState.type
        )
    }

    /**
     * Open-level fields come from openState, but appState, restClient and stateScope come from the
     * explicit parameters, so a transition can change them independently of openState.
     */
    class Secure(
        val dataSource: DataSource,
        val mandates: MandatesResponseDTO?,
        private val mandate: MandateDTO?,
        val secureEntryPoint: MobiSecureEntryPointDTO,
        val startTime: Long,
        val endTime: Long,
        val logoutLink: LinkDTO,
        private val refreshLink: LinkDTO?,
        private val onComplete: (String, Result<*>) -> Unit,
        private val secureConfig: CertificateHolder,
        appState: AppState,
        restClient: RestClient,
        stateScope: CoroutineScope,
        openState: Open
    ) : Open(
        appState = appState,
        openEntryPoint = openState.openEntryPoint,
        timestamp = openState.timestamp,
        secureEnabled = openState.secureEnabled,
        clientConfig = openState.clientConfig,
        restClient = restClient,
        stateScope = stateScope,
        mobiType = MobiType.SECURE
    ) {
        companion object

        /**
         * Wraps the same restClient with the aliases from secureConfig at construction; unlike
         * configureSecureClient, resetKeys is not called here.
         */
        private val secureClient =
            RestClientFactoryHolder.createWrapper(restClient).apply {
                setKeyAliases(
                    secureConfig.keyAgreementKekCert,
                    secureConfig.reqSIGNKeyPairAlias,
                    secureConfig.respKEKKeyPairAlias,
                    secureConfig.reqKEKPubKeyAlias
                )
            }
        /**
         * Receives both the plain restClient and the wrapper, plus onComplete, and serves as this
         * state's sessionApi.
         */
        private val secureApi = SecureStateRestClientImpl(stateScope, restClient, secureClient, onComplete)

        override val sessionApi: SessionRestApi = secureApi

        private val analyticsConfig2 = secureEntryPoint.getFromEmbedded(
            "analytics-config",
            SHBAnalyticsConfigDTO::class.java
        )

        /**
         * Sets startTime to the current elapsed realtime and keeps endTime; for example,
         * backgrounding at 90000 ms since boot makes startTime 90000.
         */
        override fun toBackgrounded(): Secure {
            return Secure(
                dataSource = this.dataSource,
                mandates = this.mandates,
                mandate = this.mandate,
                secureEntryPoint = this.secureEntryPoint,
                startTime = SystemClock.elapsedRealtime(),
                endTime = this.endTime,
                logoutLink = logoutLink,
                refreshLink = refreshLink,
                onComplete = onComplete,
                secureConfig = secureConfig,
                appState = AppState.BACKGROUNDED,
                restClient = this.restClient,
                stateScope = this.stateScope,
                openState = this
            )
        }

        override fun toForegrounded(): Secure {
            return Secure(
                dataSource = this.dataSource,
                mandates = this.mandates,
                mandate = this.mandate,
                secureEntryPoint = this.secureEntryPoint,
                startTime = SystemClock.elapsedRealtime(),
                endTime = this.endTime,
                logoutLink = this.logoutLink,
                refreshLink = this.refreshLink,
                onComplete = this.onComplete,
                secureConfig = this.secureConfig,
                appState = AppState.FOREGROUNDED,
                restClient = this.restClient,
                stateScope = this.stateScope,
                openState = this
            )
        }

        /**
         * Replaces the entry point and rebuilds logoutLink with type "application/jose+json",
         * keeping its rel, href, data, title and disclaimer; startTime, endTime and appState are
         * unchanged.
         */
        fun withEntryPoint(updatedEntryPointDTO: MobiSecureEntryPointDTO) =
            Secure(
                dataSource = this.dataSource,
                mandates = this.mandates,
                mandate = this.mandate,
                secureEntryPoint = updatedEntryPointDTO,
                startTime = this.startTime,
                endTime = this.endTime,
                logoutLink = LinkDTO(
                    logoutLink.rel,
                    logoutLink.href,
                    "application/jose+json",
                    logoutLink.data,
                    logoutLink.title,
                    logoutLink.disclaimer
                ),
                refreshLink = refreshLink,
                onComplete = onComplete,
                secureConfig = secureConfig,
                appState = appState,
                restClient = this.restClient,
                stateScope = this.stateScope,
                openState = this
            )

        /**
         * The secure scope is cancelled before the Open is built, so coroutines started in it
         * stop; the new state uses openScope and has secureEnabled false, so configureSecureClient
         * does nothing on it.
         */
        fun toOpen(openScope: CoroutineScope): Open {
            stateScope.cancel()
            return Open(
                appState = this.appState,
                openEntryPoint = this.openEntryPoint,
                secureEnabled = false,
                timestamp = this.timestamp,
                clientConfig = this.clientConfig,
                restClient = this.restClient,
                stateScope = openScope,
                mobiType = MobiType.OPEN
            )
        }

        /**
         * Sets endTime to now and keeps startTime; for example, startTime 1000 and a refresh at
         * 5000 ms since boot give endTime 5000.
         */
        fun refreshTimestamp() = Secure(
            dataSource = this.dataSource,
            mandates = this.mandates,
            mandate = this.mandate,
            secureEntryPoint = this.secureEntryPoint,
            startTime = this.startTime,
            endTime = SystemClock.elapsedRealtime(),
            logoutLink = this.logoutLink,
            refreshLink = this.refreshLink,
            onComplete = this.onComplete,
            secureConfig = this.secureConfig,
            appState = this.appState,
            restClient = this.restClient,
            stateScope = this.stateScope,
            openState = this
        )

        /**
         * Looks the rel up in the secure entry point first and falls back to the open entry point
         * only when that returns null.
         */
        override fun getLink(rel: String) = secureEntryPoint.getLink(rel) ?: super.getLink(rel)
    }


}
