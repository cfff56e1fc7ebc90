package com.selvelor.android.resources.session

import app.common.AppConfig
import app.session.SessionStateSource
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.domain.MandateDTO
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * Session entry point. Balances, accounts and mandates are observed as SessionState2, while system
 * messages use SessionEvent.
 */
interface SessionManager : SessionStateSource {

    fun register(appConfig: AppConfig)
    val appConfig: AppConfig
    fun refresh()
    fun setLocale(locale: Locale)

    fun getLink2(name: String): LinkDTO?

    val currentState: SessionState2
    fun observeState(): Flow<SessionState2>
    fun observeAccounts(): Flow<SessionState2>
    fun observeSystemMessages(): Flow<SessionEvent>
    /**
     * Takes the secure entry point link, the mandate options, the chosen mandate if any, the exit
     * (logout) link and the link to select again.
     */
    fun enterSecureSession(
        entryPoint: LinkDTO,
        mandatesResponse: MandatesResponseDTO?,
        mandate: MandateDTO?,
        exitPoint: LinkDTO,
        reselectLink: LinkDTO?,
        dataSource: SessionState2.DataSource
    ): Flow<SessionState2>

    /**
     * Ends the secure session and goes back to the open state.
     */
    fun logout()

    val restClient: SessionRestApi
}
