/*
 * Runs a signing flow as a single coroutine that takes commands from public suspend methods and
 * answers with SigningState values on a shared flow. Each public method only queues a
 * SigningCommand on the CommandBus and, for some, returns the state flow. One collector, started
 * in init on the main dispatcher, handles commands one at a time and holds the current
 * SigningStateMap. The handle functions call RestClientWrapper, write links, components and form
 * data into that map, and emit states. Any failure emits Failed and then queues a reset, which
 * clears the map and emits Reset.
 */
package se.selvelor.android.sign

import android.app.Activity
import app.network.RestClientWrapper
import app.rest.error.Result
import app.rest.error.RestException
import app.viewutil.linkDTO
import actions.ActionHandlerMap
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.GeneralFormData
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import se.selvelor.android.sign.domain.ConfirmDTO
import se.selvelor.android.sign.domain.ConfirmInitDTO
import se.selvelor.android.sign.domain.ConfirmMethodType
import se.selvelor.android.sign.domain.ReceiptDTO
import se.selvelor.android.sign.domain.ReceiptIndicatorDTO
import se.selvelor.android.sign.domain.SigningStepType

/**
 * Shares one scope-bound command loop per instance; the loop runs for as long as signingScope
 * stays active.
 */
class SigningContext(private val signingScope: CoroutineScope) {
    /**
     * With replay 0, a collector only sees states emitted after it subscribes, so callers should
     * collect the returned flow before the states they expect arrive. The unbounded buffer means
     * emit does not suspend waiting on slow collectors.
     */
    private val stateChannel = MutableSharedFlow<SigningState>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    /**
     * Every public entry point goes through this bus, so the order of commands is the order in
     * which they were sent.
     */
    private val commandBus = CommandBus()

    companion object {
        // Written and read under synchronized(this); once an instance exists, later calls return
        // it and ignore the signingScope they pass.
        @Volatile
        private var instance: SigningContext? = null

        /**
         * Clients should only use this method to obtain an instance of SigningContext.
         * (Instances will be shared.)
         **/
        fun getInstance(signingScope: CoroutineScope): SigningContext = synchronized(this) {
            // New instance will be created when needed.
            instance ?: SigningContext(signingScope = signingScope)
                .also { instance = it }
        }
    }

    /**
     * States are emitted on stateChannel for the UI to react to; several carry the server DTO that
     * the screen needs to render.
     */
    sealed class SigningState {
        object Initialized : SigningState()
        object Reset : SigningState()

        class ShowSignInit(val confirmInitDTO: ConfirmInitDTO) : SigningState()
        class ShowCodeCard(val confirmInitDTO: ConfirmInitDTO) : SigningState()
        class ShowTfaSign(val confirmInitDTO: ConfirmInitDTO) : SigningState()
        class ShowMobileBankId(val confirmInitDTO: ConfirmInitDTO) : SigningState()
        class ShowSelectSignMethod(val confirmInitDTO: ConfirmInitDTO) : SigningState()

        class ShowReceipt(
            val components: ComponentContainerDTO,
            val indicator: ReceiptIndicatorDTO,
            val actionMap: ActionHandlerMap?
        ) : SigningState()

        class ShowLink(val link: LinkDTO?) : SigningState()
        class ShowReceiptActivity(val receiptActivity: Activity, val linkDTO: HalLinkDTO, val message: String?) : SigningState()
        class ShowLinkComponents(val link: LinkDTO?) : SigningState()
        class ShowComponents(val components: ComponentContainerDTO) : SigningState()
        object ReviewApproveDone : SigningState()
        object ReceiptDone : SigningState()
        object SigningDone : SigningState()
        class ShowMessage(val message: String?) : SigningState()

        class Failed(val error: RestException?, val message: String?) : SigningState()
    }

    /**
     * Commands are private and only created by the public suspend methods below; each is handled
     * by one branch of the collector in init.
     */
    private sealed class SigningCommand {
        object ReadyCommand : SigningCommand()
        class StartCommand(val parameters: SigningStateMap) : SigningCommand()
        object ReviewApproveCommand : SigningCommand()
        class FormCommand(val form: GeneralFormData) : SigningCommand()
        class ReceiptCommand(val link: LinkDTO?) : SigningCommand()
        object ReviewApproveDoneCommand : SigningCommand()
        object SigningDoneCommand : SigningCommand()
        object ResetCommand : SigningCommand()
        object ComponentsCommand : SigningCommand()
        class LinkCommand(val link: LinkDTO?) : SigningCommand()
        class ShowReceiptCommand(val receiptActivity: Activity, val linkDTO: HalLinkDTO, val message: String?) : SigningCommand()
        class LinkComponentsCommand(val link: LinkDTO?) : SigningCommand()
        class FailedCommand(val error: RestException?, val message: String?) : SigningCommand()
    }

    /**
     * Wraps a shared flow so that commands are handled in sequence by the one collector in init.
     */
    private class CommandBus {
        /**
         * Replay 1 keeps the most recent command for a subscriber that arrives late, so a command
         * sent before the init collector subscribes is still delivered, but only the latest one.
         * The unbounded buffer also lets handlers send further commands from inside the collector
         * without suspending.
         */
        private val commands = MutableSharedFlow<SigningCommand>(
            replay = 1,
            extraBufferCapacity = Int.MAX_VALUE,
            onBufferOverflow = BufferOverflow.DROP_LATEST
        )
        val flow: SharedFlow<SigningCommand> = commands.asSharedFlow()

        suspend fun send(command: SigningCommand) {
            commands.emit(command)
        }
    }

    /**
     * Picks the screen state from the confirm method of a ConfirmInitDTO; a null DTO, method or
     * text fails. A method not matched below emits nothing. Example: cfrmMeth CODE_APP with
     * cfrmText present emits ShowCodeCard.
     */
    private suspend fun selectSignMethod(confirmInitDTO: ConfirmInitDTO?) {
        when {
            confirmInitDTO == null -> handleFailed()
            confirmInitDTO.cfrmMeth == null || confirmInitDTO.cfrmText == null -> {
                handleFailed()
            }

            confirmInitDTO.cfrmMeth == ConfirmMethodType.TFA_SIGN -> {
                stateChannel.emit(SigningState.ShowSelectSignMethod(confirmInitDTO))
            }

            confirmInitDTO.cfrmMeth == ConfirmMethodType.MOBILE_BANK_ID -> {
                stateChannel.emit(SigningState.ShowTfaSign(confirmInitDTO))
            }

            confirmInitDTO.cfrmMeth == ConfirmMethodType.SUPPRESSED -> {
                stateChannel.emit(SigningState.ShowMobileBankId(confirmInitDTO))
            }

            confirmInitDTO.cfrmMeth == ConfirmMethodType.CODE_APP -> {
                stateChannel.emit(SigningState.ShowCodeCard(confirmInitDTO))
            }

            confirmInitDTO.cfrmMeth == ConfirmMethodType.CODE_CARD -> {
                stateChannel.emit(SigningState.ShowSignInit(confirmInitDTO))
            }
        }
    }

    /**
     * Failure always takes two steps: Failed is emitted now, and ResetCommand is queued. The reset
     * runs after the current command finishes, then clears the state map and emits Reset.
     */
    internal suspend fun handleFailed(error: RestException? = null, message: String? = null) {
        stateChannel.emit(SigningState.Failed(error, message))
        commandBus.send(SigningCommand.ResetCommand)
    }

    /**
     * Maps the receipt step to a state: SKIP emits ReceiptDone, COMPONENTS stores the receipt and
     * emits SigningDone, MESSAGE shows the message text, and a null response or any other step
     * fails.
     */
    private suspend fun handleReceipt(stateMap: SigningStateMap?, receiptRestClientResponse: ReceiptDTO?) {
        when {
            receiptRestClientResponse == null -> handleFailed()
            receiptRestClientResponse.receiptStep == SigningStepType.SKIP -> {
                stateChannel.emit(SigningState.ReceiptDone)
            }

            receiptRestClientResponse.receiptStep == SigningStepType.COMPONENTS -> {
                // When stateMap is null, nothing is stored, but SigningDone is still emitted, so a
                // later ComponentsCommand finds no receipt components and fails.
                if (stateMap != null) {
                    stateMap.setReceiptComponents(receiptRestClientResponse)
                }
                receiptRestClientResponse.receiptIndicator?.let { indicator ->
                    if (stateMap != null) {
                        stateMap.setReceiptIndicator(indicator)
                    }
                }
                stateChannel.emit(SigningState.SigningDone)
            }

            receiptRestClientResponse.receiptStep == SigningStepType.MESSAGE -> {
                stateChannel.emit(SigningState.ShowMessage(receiptRestClientResponse.receiptMessage))
            }
            else -> handleFailed()
        }
    }

    /**
     * POSTs with no payload to the link passed by cancelReviewAndApprove and treats the ReceiptDTO
     * it returns like a normal receipt.
     */
    private suspend fun handleReviewAndApproveCanceled(stateMap: SigningStateMap, confirmRestClientResponse: LinkDTO?) {
        if (confirmRestClientResponse == null) {
            handleFailed()
            return
        }
        val resultCanceled = RestClientWrapper.suspendPostGeneric(
            dto = confirmRestClientResponse,
            clazz = ReceiptDTO::class.java,
            payload = null
        )
        if (resultCanceled.isSuccess) {
            handleReceipt(stateMap, resultCanceled.value)
        } else {
            handleFailed(error = resultCanceled.exceptionOrNull())
        }
    }

    /**
     * Runs after the UI confirms review and approve; it needs the start link that
     * handleReviewAndApprove stored and uses it to fetch the confirm-init data that picks the sign
     * method.
     */
    private suspend fun handleReviewAndApproveDone(stateMap: SigningStateMap) {
        if (stateMap.StartMelittaSignLink == null) {
            handleFailed()
            return
        }
        // The non-null assertion rests on the null check just above; the stateMap is read only on
        // the collector coroutine.
        val resultInit: Result<ConfirmInitDTO?> = RestClientWrapper.suspendGetGeneric(
            dto = stateMap.StartMelittaSignLink!!,
            clazz = ConfirmInitDTO::class.java
        )
        if (resultInit.isSuccess) {
            selectSignMethod(resultInit.value)
        } else {
            handleFailed(error = resultInit.exceptionOrNull())
        }
    }

    /**
     * Branches on the confirm step: a failed call or null body fails; SKIP fetches the sign method
     * at once; COMPONENTS first stores data for a review and approve screen; any other step fails.
     */
    private suspend fun handleConfirm(stateMap: SigningStateMap, resultConfirm: Result<ConfirmDTO?>) {
        when {
            resultConfirm.isSuccess.not() -> {
                handleFailed(error = resultConfirm.exceptionOrNull())
            }

            else -> {
                val confirmResponse = resultConfirm.value
                when {
                    confirmResponse == null -> handleFailed()
                    confirmResponse.confirmStep == SigningStepType.SKIP -> {
                        handleSkipReviewAndApprove(stateMap, confirmResponse)
                    }

                    confirmResponse.confirmStep == SigningStepType.COMPONENTS -> {
                        handleReviewAndApprove(stateMap, confirmResponse)
                    }

                    else -> handleFailed()
                }
            }
        }
    }

    /**
     * Both the start link and the approve link must be present. Only then does it store them and
     * the components and emit ReviewApproveDone, which leaves the flow waiting for
     * notifyReviewAndApproveDone.
     */
    private suspend fun handleReviewAndApprove(stateMap: SigningStateMap, confirmResponse: ConfirmDTO) {
        // Only continue if links exist
        when (val startSignLink = confirmResponse.startMelittaSign?.link) {
            null -> {
                handleFailed()
            }

            else -> {
                when (val approveSignLink = confirmResponse.approveSign?.link) {
                    null -> {
                        handleFailed()
                    }

                    else -> {
                        // The start link is stored for handleReviewAndApproveDone, and the approve
                        // link becomes the receipt link used by handleSigningDone.
                        stateMap.setStartMelittaSignLink(startSignLink.linkDTO())
                        stateMap.setReceiptLink(approveSignLink.linkDTO())
                        stateMap.setReviewAndApproveComponents(confirmResponse)
                        stateChannel.emit(SigningState.ReviewApproveDone)
                    }
                }
            }
        }
    }

    /**
     * Posts the review and approve form data, which may be null if no form was submitted, to the
     * stored receipt link. A missing map or link fails.
     */
    private suspend fun handleSigningDone(stateMap: SigningStateMap?) {
        val receiptLinkItem = stateMap?.ReceiptLink
        val reviewAndApproveFormData = stateMap?.ReviewAndApproveFormData

        if (receiptLinkItem == null) {
            handleFailed()
        } else {
            // The ReceiptDTO is passed to handleReceipt together with the same map, so receipt
            // components and indicator end up in it.
            val resultReceipt = RestClientWrapper.suspendPostGeneric(
                dto = receiptLinkItem,
                clazz = ReceiptDTO::class.java,
                payload = reviewAndApproveFormData
            )
            if (resultReceipt.isSuccess) {
                handleReceipt(stateMap, resultReceipt.value)
            } else {
                handleFailed(error = resultReceipt.exceptionOrNull())
            }
        }
    }

    /**
     * Same link checks as handleReviewAndApprove, but with no review screen. Example: SKIP with
     * both links stores the approve link as receipt link, GETs the start link, and a CODE_CARD
     * answer emits ShowSignInit.
     */
    private suspend fun handleSkipReviewAndApprove(stateMap: SigningStateMap, confirmResponse: ConfirmDTO) {
        // Only continue if links exist
        val startSignLink = confirmResponse.startMelittaSign?.link
        val approveSignLink = confirmResponse.approveSign?.link

        if (startSignLink == null || approveSignLink == null) {
            handleFailed()
        } else {
            // Stored before the request so that handleSigningDone can post to it later.
            stateMap.setReceiptLink(approveSignLink.linkDTO())
            val resultInit = RestClientWrapper.suspendGetGeneric(
                dto = startSignLink.linkDTO(),
                clazz = ConfirmInitDTO::class.java
            )
            if (resultInit.isSuccess) {
                selectSignMethod(resultInit.value)
            } else {
                handleFailed(error = resultInit.exceptionOrNull())
            }
        }
    }

    /**
     * Sends the first request of the flow with the verb held in the state map and passes the
     * ConfirmDTO result to handleConfirm.
     */
    private suspend fun handleStart(stateMap: SigningStateMap) {
        // With no start link, it returns without emitting any state or failure.
        val startSignLink = stateMap.StartSignLink ?: return

        // DELETE and GET send no body; PUT and every other verb, including none, send
        // StartSignData, with POST as the fallback.
        val resultConfirm = when (stateMap.StartSignVerb) {
            SigningEntryPoint.HttpMethod.DELETE ->
                RestClientWrapper.suspendDeleteGeneric(
                    dto = startSignLink,
                    clazz = ConfirmDTO::class.java
                )

            SigningEntryPoint.HttpMethod.PUT ->
                RestClientWrapper.suspendPutGeneric(
                    dto = startSignLink,
                    clazz = ConfirmDTO::class.java,
                    payload = stateMap.StartSignData
                )

            SigningEntryPoint.HttpMethod.GET ->
                RestClientWrapper.suspendGetGeneric(
                    dto = startSignLink,
                    clazz = ConfirmDTO::class.java
                )

            else ->
                RestClientWrapper.suspendPostGeneric(
                    dto = startSignLink,
                    clazz = ConfirmDTO::class.java,
                    payload = stateMap.StartSignData
                )
        }
        handleConfirm(stateMap, resultConfirm)
    }

    /**
     * Queues the start and returns the state flow; because states are not replayed, the caller
     * must start collecting before the first state is emitted.
     */
    suspend fun startSigning(parameters: SigningStateMap): SharedFlow<SigningState> {
        commandBus.send(SigningCommand.StartCommand(parameters))
        return stateChannel.asSharedFlow()
    }

    suspend fun getReceiptComponents(): SharedFlow<SigningState> {
        commandBus.send(SigningCommand.ComponentsCommand)
        return stateChannel.asSharedFlow()
    }

    suspend fun getReviewAndApproveComponents(): SharedFlow<SigningState> {
        commandBus.send(SigningCommand.ReviewApproveCommand)
        return stateChannel.asSharedFlow()
    }

    suspend fun initialize(): SharedFlow<SigningState> {
        commandBus.send(SigningCommand.ReadyCommand)
        return stateChannel.asSharedFlow()
    }

    /**
     * Only echoes the link back as ShowLink; nothing is requested or stored.
     */
    suspend fun sendReviewAndApproveLink(linkDTO: LinkDTO?) {
        commandBus.send(SigningCommand.LinkCommand(linkDTO))
    }

    suspend fun showReceipt(activity: Activity, linkDTO: HalLinkDTO, message: String?) {
        commandBus.send(SigningCommand.ShowReceiptCommand(activity, linkDTO, message))
    }

    suspend fun requestLinkComponents(linkDTO: LinkDTO?) {
        commandBus.send(SigningCommand.LinkComponentsCommand(linkDTO))
    }

    suspend fun notifyReviewAndApproveDone() {
        commandBus.send(SigningCommand.ReviewApproveDoneCommand)
    }

    suspend fun cancelReviewAndApprove(linkDTO: LinkDTO?) {
        commandBus.send(SigningCommand.ReceiptCommand(linkDTO))
    }

    /**
     * Lets callers outside this class trigger the same Failed-then-Reset sequence as an internal
     * error.
     */
    suspend fun notifyFailed(error: RestException? = null, message: String? = null) {
        commandBus.send(SigningCommand.FailedCommand(error, message))
    }

    suspend fun notifySigningDone() {
        commandBus.send(SigningCommand.SigningDoneCommand)
    }

    /**
     * Clears the current state map so that a later startSigning can begin a new flow.
     */
    suspend fun reset() {
        commandBus.send(SigningCommand.ResetCommand)
    }

    suspend fun submitForm(data: GeneralFormData) {
        commandBus.send(SigningCommand.FormCommand(data))
    }

    init {
        // Commands are handled on the main dispatcher, one at a time; a handler's network calls
        // suspend the loop, so the next command waits until they finish.
        signingScope.launch(Dispatchers.Main) { // launch in Main thread
            // Owned only by this collector; null means no flow is active. It is set by
            // StartCommand and cleared by ResetCommand.
            var stateMap: SigningStateMap? = null
            commandBus.flow.collect { command ->
                when (command) {
                    is SigningCommand.ReadyCommand -> {
                        stateChannel.emit(SigningState.Initialized)
                    }

                    is SigningCommand.ShowReceiptCommand -> {
                        stateChannel.emit(SigningState.ShowReceiptActivity(command.receiptActivity, command.linkDTO, command.message))
                    }

                    is SigningCommand.StartCommand -> {
                        // A start while a map already exists is ignored. The new map is assigned
                        // only after handleStart returns, and a reset queued by a failure inside
                        // it runs afterwards and clears that map again.
                        stateMap = stateMap ?: run {
                            command.parameters.also {
                                handleStart(it)
                            }
                        }
                    }

                    is SigningCommand.ReviewApproveCommand -> {
                        val components = stateMap?.ReviewAndApproveComponents
                        if (components != null) {
                            stateChannel.emit(SigningState.ShowComponents(components))
                        } else {
                            handleFailed()
                        }
                    }

                    is SigningCommand.FormCommand -> {
                        // Form data is dropped when no flow is active.
                        stateMap?.also { scopedStateMap ->
                            scopedStateMap.setReviewAndApproveFormData(command.form)
                        }
                    }

                    is SigningCommand.ReceiptCommand -> {
                        // With no active flow, the cancel is ignored and no state is emitted.
                        stateMap?.also { scopedStateMap ->
                            handleReviewAndApproveCanceled(scopedStateMap, command.link)
                        }
                    }

                    is SigningCommand.ReviewApproveDoneCommand -> {
                        val scopedStateMap = stateMap
                        if (scopedStateMap != null) {
                            handleReviewAndApproveDone(scopedStateMap)
                        } else {
                            handleFailed()
                        }
                    }

                    is SigningCommand.SigningDoneCommand -> {
                        handleSigningDone(stateMap)
                    }

                    is SigningCommand.ResetCommand -> {
                        // Clears the old map's contents before dropping it, so nothing from the
                        // previous flow carries into the next start.
                        stateMap?.clear()
                        stateMap = null
                        stateChannel.emit(SigningState.Reset)
                    }

                    is SigningCommand.ComponentsCommand -> {
                        val receiptComponents = stateMap?.ReceiptComponents
                        val receiptIndicator = stateMap?.ReceiptIndicator
                        val receiptActionMap = stateMap?.ReceiptTeaserActionMap

                        // The action map may be null, but components and indicator must both have
                        // been stored by handleReceipt's COMPONENTS branch.
                        if (receiptComponents != null && receiptIndicator != null) {
                            stateChannel.emit(
                                SigningState.ShowReceipt(
                                    receiptComponents,
                                    receiptIndicator,
                                    receiptActionMap
                                )
                            )
                        } else {
                            handleFailed()
                        }
                    }

                    is SigningCommand.LinkCommand -> {
                        stateChannel.emit(SigningState.ShowLink(command.link))
                    }

                    is SigningCommand.LinkComponentsCommand -> {
                        stateChannel.emit(SigningState.ShowLinkComponents(command.link))
                    }

                    is SigningCommand.FailedCommand -> {
                        // Uses the same failure path as internal errors, so an outside failure
                        // also resets the flow.
                        handleFailed(command.error, command.message)
                    }
                }
            }
        }
    }
}
