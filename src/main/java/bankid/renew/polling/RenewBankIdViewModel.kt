/*
 * Drives bank ID renewal as a state machine exposed through a read-only flow. fetchData loads the
 * renewal resource, handleContext posts to its entry-point link to check rules, and emitRenewState
 * builds a Renew state from the page texts, the terms link and the rules' init link. onEnrollLink
 * can only advance from Renew to Enroll, carrying the page texts over. A missing client, link or
 * text, or a failed response, ends in Failure, with the response's error when it has one.
 */
package bankid.renew.polling

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.selvelor.android.activation.renew.domain.PageTextsDTO
import se.selvelor.android.activation.renew.domain.RenewBankIdCheckRulesDTO
import se.selvelor.android.activation.renew.domain.RenewBankIdDTO

internal class RenewBankIdViewModel : ViewModel() {
    private val mutableState = MutableStateFlow<RenewState>(RenewState.Idle)

    val state = mutableState.asStateFlow()

    /**
     * Starts the load without waiting and returns the state flow at once, so callers watch results
     * through that flow rather than through the launched job.
     */
    fun fetchData(sessionManager: SessionManager, link: LinkDTO) =
        viewModelScope.launch {
            val renewResponse =
                sessionManager.restClient?.fetchWithOptions(
                    link,
                    RenewBankIdDTO::class.java
                )

            when {
                // A null response, such as when the session has no REST client, ends in Failure
                // without an error.
                renewResponse == null ->
                    mutableState.emit(RenewState.Failure())

                !renewResponse.isSuccess ->
                    mutableState.emit(RenewState.Failure(renewResponse.exceptionOrNull()))

                else ->
                    renewResponse.getOrNull()?.let {
                        // A successful response with an empty body falls through to Failure
                        // through the elvis branch.
                        handleContext(sessionManager, it, link.gaScreenName)
                    } ?: mutableState.emit(RenewState.Failure())
            }
        }.run { state }


    /**
     * A null link, or any state other than Renew, becomes Failure, so this only works after a
     * Renew state has been emitted.
     */
    fun onEnrollLink(enrollLink: LinkDTO?) {
        when {
            enrollLink != null -> {
                val currentState = mutableState.value
                when {
                    currentState is RenewState.Renew ->
                        mutableState.value = RenewState.Enroll(enrollLink, currentState.pageTexts)
                    else -> mutableState.value = RenewState.Failure()
                }
            }
            else -> mutableState.value = RenewState.Failure()
        }
    }


    private suspend fun handleContext(
        sessionManager: SessionManager,
        renewBankIdDTO: RenewBankIdDTO,
        gaScreenNameFirstScreen : String?
    ) {
        val link = renewBankIdDTO.getLink("melitta-bankid-entrypoint")
            ?: run { mutableState.emit(RenewState.Failure()); return }

        val renewBankIdResponse =
            sessionManager.restClient?.postWithPayload(link, RenewBankIdCheckRulesDTO::class.java, null)

        when {
            // A null response is not equal to true, so a missing client reaches the last branch
            // and fails with a null error.
            renewBankIdResponse?.isSuccess == true -> {
                val checkRules = renewBankIdResponse.getOrNull()
                when {
                    // Rules that did not pass, or a null result, fail without an error even though
                    // the request itself succeeded.
                    checkRules?.result == true ->
                        emitRenewState(renewBankIdDTO, checkRules, gaScreenNameFirstScreen)

                    else -> mutableState.emit(RenewState.Failure())
                }

            }

            else -> mutableState.emit(RenewState.Failure(renewBankIdResponse?.exceptionOrNull()))
        }
    }

    private suspend fun emitRenewState(
        renewBankIdDTO: RenewBankIdDTO,
        checkRules: RenewBankIdCheckRulesDTO,
        gaScreenNameFirstScreen : String?
    ) {
        val documentLink = renewBankIdDTO.getLink("bankid-terms-and-conditions")
        val linkDTO = checkRules.getLink("init")
        val pageTexts = renewBankIdDTO.pageTexts
        when {
            // All three parts are required, so a Renew state is never emitted with any of them
            // missing.
            pageTexts == null || documentLink == null || linkDTO == null ->
                mutableState.emit(RenewState.Failure())
            else ->
                mutableState.emit(RenewState.Renew(pageTexts, linkDTO, documentLink, gaScreenNameFirstScreen))
        }
    }

    sealed class RenewState {
        object Idle : RenewState()
        data class Renew(
            val pageTexts: PageTextsDTO,
            val initSigningLink: LinkDTO,
            val documentLink: LinkDTO,
            val gaScreenNameFirstScreen : String?
        ) : RenewState()

        data class Enroll(val enrollLinkDTO: LinkDTO, val pageTextsDTO: PageTextsDTO) :
            RenewState()

        data class Failure(val error: RestException? = null) : RenewState()
    }
}
