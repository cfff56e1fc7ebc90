/*
 * Loads a ConvertBxIdDTO through a link and exposes each resulting step as a ConvertBxIdState on
 * one StateFlow. fetchContent fetches the DTO with the session's REST client and, on success,
 * collects the Precondition's observed states, turning each one into Convert, PreconditionFailed
 * or Failure. buildPreconditionFailed maps the unmet reasons to numbered cards and sorts them.
 * While the state is Convert, onLinkReceived moves it to Enroll. All of these write the single
 * mutableState, so each new step replaces the previous one.
 */
package ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import precondition.Precondition
import prerequisite.PrerequisiteState
import app.rest.error.RestException
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import se.selvelor.android.activation.bankid.domain.BankIdReasonType
import se.selvelor.android.activation.convert.domain.ConvertBxIdDTO
import se.selvelor.android.activation.renew.domain.PageTextsDTO
import se.selvelor.android.activation.renew.domain.PreconditionFailedPageDTO
import se.selvelor.android.activation.renew.domain.RenewBankIdDTO
import ui.ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard.IdAtBranchCard
import ui.ConvertBxIdViewModel.ConvertBxIdState.PreconditionFailed.PreconditionCard.TextCard

class ConvertBxIdViewModel(
    private val prerequisite: Precondition
) : ViewModel() {
    /**
     * The success path runs Idle, Loading, Convert, then Enroll. StateFlow drops a value equal to
     * the current one, so emitting an argument-less Failure while already in that state does not
     * notify collectors again.
     */
    sealed class ConvertBxIdState {
        object Idle : ConvertBxIdState()

        object Loading : ConvertBxIdState()

        data class Failure(
            val error: RestException? = null
        ) : ConvertBxIdState()

        /**
         * Holds [signingInitLink] for BankID signing. While in this state, [onLinkReceived]
         * moves on to [Enroll] with the received [LinkDTO].
         */
        data class Convert(
            val pageTextsDTO: PageTextsDTO,
            val signingInitLink: LinkDTO,
            val documentLink: LinkDTO
        ) : ConvertBxIdState()

        /**
         * Emitted by [onLinkReceived] with the received [LinkDTO] while in [Convert].
         */
        data class Enroll(
            val enrollLinkDTO: LinkDTO,
            val pageTextsDTO: PageTextsDTO
        ) : ConvertBxIdState()

        data class PreconditionFailed(
            val heading: String?,
            val sectionHeading: String?,
            val cards: List<PreconditionCard>
        ) : ConvertBxIdState() {
            /**
             * CardOrderComparator positions cards by cardNumber. texts is a list so that a card
             * can hold one or several paragraphs, and any of them may be null.
             */
            sealed class PreconditionCard(
                val heading: String?,
                val texts: List<String?>,
                val cardNumber: Int,
                val reasonType: BankIdReasonType
            ) {
                /**
                 * Wraps its single text in a one-element list.
                 */
                class TextCard(
                    heading: String?, text: String?,
                    cardNumber: Int,
                    type: BankIdReasonType
                ) : PreconditionCard(heading, listOf(text), cardNumber, type)

                class IdAtBranchCard(heading: String?, texts: List<String?>, val footer: String?,
                                     cardNumber: Int
                ) : PreconditionCard(heading, texts, cardNumber, BankIdReasonType.ID_AT_BRANCH)
            }
        }
    }

    private val mutableState = MutableStateFlow<ConvertBxIdState>(ConvertBxIdState.Idle)
    val state = mutableState.asStateFlow()

    /**
     * Observes [prerequisite]; when a result is [PrerequisiteState.Checked] with the outcome
     * [PrerequisiteState.Met], emits [ConvertBxIdState.Convert] with the page texts and the signing and terms links;
     * with [PrerequisiteState.Unmet.PreconditionFailed], emits a new State with its list of reasons [BankIdReasonType],
     * otherwise emits [ConvertBxIdState.Failure].
     */
    private suspend fun combineWithPrerequisite(
        sessionManager: SessionManager,
        dto: ConvertBxIdDTO
    ) {
        // This collect keeps the launching coroutine suspended while observe() keeps emitting, so
        // each later prerequisite state replaces the current screen state, Enroll included.
        prerequisite.observe().collect {
            if (it is PrerequisiteState.Checked && it.outcome is PrerequisiteState.Met) {
                val pageTexts = dto.pageTexts
                val initLink = dto.getLink("init")
                val documentLink = dto.getLink(RenewBankIdDTO.TERMS_REL)
                // Met alone is not enough: if page texts, the init link or the terms link is
                // missing, Failure is emitted instead of Convert.
                mutableState.emit(if (pageTexts != null && initLink != null && documentLink != null)
                    ConvertBxIdState.Convert(pageTexts, initLink, documentLink) else ConvertBxIdState.Failure())
                return@collect
            }
            // Any other outcome, and any state that is not Checked, ends in Failure.
            if (!(it is PrerequisiteState.Checked && it.outcome is PrerequisiteState.Unmet.PreconditionFailed)) {
                mutableState.emit(ConvertBxIdState.Failure())
                return@collect
            }
            // A null failedPage still yields cards, but their headings and texts are null.
            buildPreconditionFailed(
                dto.pageTexts?.failedPage,
                it.outcome.reasons
            )
        }
    }

    private suspend fun buildPreconditionFailed(
        dto: PreconditionFailedPageDTO?,
        reasons: List<BankIdReasonType>
    ) {
        val cards = mutableListOf<ConvertBxIdState.PreconditionFailed.PreconditionCard>()
        // Each reason adds at most one card. Reasons without a mapping are skipped through
        // return@forEach, and a repeated reason adds a repeated card.
        reasons.forEach { type ->
            cards += when (type) {
                // The numbers 1 to 4 fix the order. For reasons [ID_AT_BRANCH, AGE_12] the cards
                // get 4 and 1 and are sorted so that the AGE_12 card comes first.
                BankIdReasonType.AGE_12 -> TextCard(
                    dto?.ageCardHeading,
                    dto?.ageCardContent,
                    1,
                    type
                )
                BankIdReasonType.AGREEMENT_6_MONTHS -> TextCard(
                    dto?.internetbankCardHeading,
                    dto?.internetbankCardContent,
                    2,
                    type
                )
                BankIdReasonType.CERT_30_DAYS -> TextCard(
                    dto?.selvelorIdCardHeading,
                    dto?.selvelorIdCardContent,
                    3,
                    type
                )

                BankIdReasonType.ID_AT_BRANCH -> IdAtBranchCard(
                    dto?.registerIdCardHeading, listOf(
                        dto?.registerIdCardContent1,
                        dto?.registerIdCardContent2
                    ),
                    dto?.registerIdCardFooter,
                    4
                )
                else -> null
            } ?: return@forEach
        }

        cards.sortWith(CardOrderComparator())

        // PreconditionFailed is emitted even with no cards, for example when every reason falls
        // into the else branch.
        mutableState.emit(
            ConvertBxIdState.PreconditionFailed(
                dto?.pageHeading2,
                dto?.areaHeading,
                cards
            )
        )
    }

    /**
     * A null link, or any state other than Convert, yields Failure. Assigning value directly lets
     * callers use this outside a coroutine.
     */
    fun onLinkReceived(dto: LinkDTO?) {
        dto?.let {
            val state = state.value
            if (state is ConvertBxIdState.Convert) {
                mutableState.value = ConvertBxIdState.Enroll(
                    it,
                    state.pageTextsDTO
                )
            } else {
                mutableState.value = ConvertBxIdState.Failure()
            }
        } ?: run { mutableState.value = ConvertBxIdState.Failure() }
    }

    /**
     * Returns state at once, and the launched coroutine fills it in later. Each call starts a new
     * coroutine and does not stop the collection begun by an earlier call.
     */
    fun fetchContent(sessionManager: SessionManager, link: LinkDTO?): StateFlow<ConvertBxIdState> {
        viewModelScope.launch {
            if (link == null) {
                mutableState.emit(ConvertBxIdState.Failure())
                return@launch
            }
            mutableState.emit(ConvertBxIdState.Loading)
            // A null restClient gives a null response, which fails the isSuccess check and emits
            // Failure with a null error.
            val response =
                sessionManager.restClient?.fetchWithOptions(link, ConvertBxIdDTO::class.java)
            if (response?.isSuccess == true) {
                // A successful response with no body emits Failure.
                response.value?.run {
                    combineWithPrerequisite(
                        sessionManager,
                        this
                    )
                } ?: mutableState.emit(ConvertBxIdState.Failure())
            } else {
                mutableState.emit(ConvertBxIdState.Failure(response?.exceptionOrNull()))
            }
        }
        return state
    }
}
