/*
 * Runs a signing flow on behalf of a host FragmentActivity. sign() shows a progress dialog, gets a
 * SigningContext built on the application's scope and collects the states it emits, and
 * dispatchEvent turns each state into a screen launch, a signing method start, a receipt step or
 * an error display. Signing methods report back through failure and success lambdas that call into
 * the SigningContext inside the activity's lifecycleScope, which leads to the next emitted state.
 * Settings such as headings, analytics screen ids and receipt button adapters come from a
 * SigningStateMap that the nested Builder fills in. A single progress dialog reference is shared
 * by these steps, and most of them dismiss it before showing another one or moving on.
 */
package se.selvelor.android.sign

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bankid.BankIdIntents
import app.bankid.BankIdLauncher
import app.links.LinkLauncher
import app.resources.StringIds
import app.rest.error.RestException
import app.signing.SigningConfirmAction
import app.signing.bankid.BankIdSigning
import actions.ActionHandlerMap
import kotlinx.coroutines.Job
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.launch
import progressdialog.ProgressDialog
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.database.AnalyticsId
import se.selvelor.android.sign.SigningContext.SigningState
import se.selvelor.android.sign.domain.ConfirmInitDTO
import se.selvelor.android.sign.method.codecard.SigningCodeCardActivity
import se.selvelor.android.sign.method.tfa.SigningTfaActivity
import signing.SigningDestination
import signing2.SigningKodApp

class SigningEntryPoint {
    /**
     * Filled only by Builder.build and afterwards only read, through properties such as
     * ReceiptPrimaryButtonAdapter and SigningHeading, which are null when the matching key was
     * never put.
     */
    private val signingParameters: SigningStateMap
    private val activity: FragmentActivity
    /**
     * Holds the dialog currently on screen, or null. sign() and startSigningMethod assign it, and
     * the terminal handlers dismiss it.
     */
    private var receiptDialog: ProgressDialog? = null
    /**
     * Holds the coroutine that collects signing states. finishSigning cancels it, which ends
     * dispatching for this flow.
     */
    private var signJob: Job? = null

    /**
     * Builder stores the chosen value under START_SIGN_VERB, and setStartSignVerb defaults to
     * POST.
     */
    enum class HttpMethod {
        DELETE,
        GET,
        PUT,
        POST;
    }

    constructor(activity: FragmentActivity, signingParameters: SigningStateMap) {
        this.signingParameters = signingParameters
        this.activity = activity
    }

    private fun invokeReceiptPrimaryAdapter() {
        // Builds the primary receipt button handler with no link and runs it with no view. When no
        // adapter was set, nothing happens.
        val primaryButton = signingParameters.ReceiptPrimaryButtonAdapter?.invoke(activity, null)
        primaryButton?.invoke(null)
    }

    private fun handleError(error: RestException?, title: String?) {
        // The caller's exception hook runs first. After that the server error is shown with the
        // given title and the progress dialog is dismissed.
        signingParameters.ExceptionAction?.invoke()
        UIManager.showErrorFromResponse(activity, error, false, title)
        UIManager.dismissProgressDialog(receiptDialog)
    }

    /**
     * Runs on the Reset state. Cancelling signJob stops collection, so no later state from this
     * flow reaches dispatchEvent.
     */
    private fun finishSigning() {
        UIManager.dismissProgressDialog(receiptDialog)
        signJob?.cancel()
        // The flag is true unless disableFinishStartingActivity was called. Comparing with true
        // means a missing value does not finish the activity.
        if (signingParameters.FinishStartingActivity == true) {
            activity.finish()
        }
    }

    private fun invokePrimaryReceiptAction(link: LinkDTO?) {
        val primaryButton = signingParameters.ReceiptPrimaryButtonAdapter?.invoke(activity, link)
        primaryButton?.invoke(null)
    }

    private fun invokeSecondaryReceiptAction(link: LinkDTO?) {
        val secondaryButton = signingParameters.ReceiptSecondaryButtonAdapter?.invoke(activity, link)
        secondaryButton?.invoke(null)
    }

    /**
     * Runs on ReceiptDone and skips the receipt screen. The dialog is closed, the primary receipt
     * handler runs, and then the context is reset from the activity's scope.
     */
    private fun handleSkipReceipt(signingContext: SigningContext) {
        UIManager.dismissProgressDialog(receiptDialog)
        invokeReceiptPrimaryAdapter()
        activity.lifecycleScope.launch {
            signingContext.reset()
        }
    }

    /**
     * Three states carrying a ConfirmInitDTO open a screen. Three others start a signing method
     * and pass signingContext along so that its callbacks can report back. States not listed fall
     * through to else and are ignored.
     */
    private fun dispatchEvent(event: SigningState, signingContext: SigningContext) {
        when (event) {
            is SigningState.ReviewApproveDone -> openReviewAndApprove()
            is SigningState.ShowSelectSignMethod -> openTfa(event.confirmInitDTO)
            is SigningState.ShowSignInit -> openCodeCard(event.confirmInitDTO)
            is SigningState.ShowTfaSign -> startMobileBankIdSigning(event.confirmInitDTO, signingContext)
            is SigningState.ShowCodeCard -> startKodAppSigning(event.confirmInitDTO, signingContext)
            is SigningState.ShowMobileBankId -> startSuppressedSigning(event.confirmInitDTO, signingContext)
            is SigningState.ReceiptDone -> handleSkipReceipt(signingContext)
            is SigningState.SigningDone -> showReceipt()
            is SigningState.ShowMessage -> showReceiptMessage(event.message, signingContext)
            is SigningState.ShowLink -> invokePrimaryReceiptAction(event.link)
            is SigningState.ShowLinkComponents -> invokeSecondaryReceiptAction(event.link)
            is SigningState.ShowReceiptActivity -> invokeRedirectAction(event.receiptActivity, event.linkDTO, event.message)
            is SigningState.Failed -> handleError(event.error, event.message)
            is SigningState.Reset -> finishSigning()
            else -> Unit
        }
    }

    /**
     * Runs on SigningDone. The host's starting activity is reset before the receipt screen opens,
     * which gets the receipt link's analytics name (null when there is no link) and the receipt
     * screen id.
     */
    private fun showReceipt() {
        UIManager.dismissProgressDialog(receiptDialog)
        // The two base class checks are independent, so an activity that is both types is reset
        // twice.
        if (activity is BaseActionBarActivity) {
            (activity as BaseActionBarActivity).resetStartingActivity()
        }
        if (activity is BaseActionBarActivity2) {
            (activity as BaseActionBarActivity2).resetStartingActivity()
        }
        val gaScreenName = signingParameters.ReceiptLink?.gaScreenName
        val receiptScreenId = signingParameters.ReceiptScreenId
        activity.startActivity(SigningReceiptActivity.IntentBuilder(activity, gaScreenName, receiptScreenId))
    }

    /**
     * Works like handleSkipReceipt, but first shows the message as a short toast. A null message
     * is passed straight to Toast.makeText.
     */
    private fun showReceiptMessage(message: String?, signingContext: SigningContext) {
        UIManager.dismissProgressDialog(receiptDialog)
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        invokeReceiptPrimaryAdapter()
        activity.lifecycleScope.launch {
            signingContext.reset()
        }
    }

    private fun openReviewAndApprove() {
        // The title and analytics name both come from the start sign link. When the link is null,
        // both are passed as null.
        val startSignLink = signingParameters.StartSignLink
        val title = startSignLink?.title
        val reviewScreenId = signingParameters.ReviewAndApproveScreenId
        val signingGaScreenName = startSignLink?.gaScreenName
        activity.startActivity(SigningReviewAndApproveActivity.createIntent(activity, title, signingGaScreenName, reviewScreenId))
    }

    private fun openCodeCard(confirmInit: ConfirmInitDTO) {
        activity.startActivity(
            SigningCodeCardActivity.createIntent(
                activity,
                confirmInit,
                signingParameters.SigningHeading,
                signingParameters.SigningGaScreenName
            )
        )
    }

    /**
     * The dialog text is one of two string resources, chosen by whether BankIdLauncher reports an
     * installed app. The first lambda relays failures and the trailing lambda relays success, and
     * both launch in lifecycleScope so that the context calls run in the activity's scope.
     */
    private fun startKodAppSigning(confirmInit: ConfirmInitDTO, signingContext: SigningContext) {
        val progressDialogTitle: String = if (BankIdLauncher.isInstalled(activity)) {
            activity.resources.getString(StringIds.kodAppSigningTitle)
        } else {
            activity.resources.getString(StringIds.kodAppSigningOtherDeviceTitle)
        }
        val signingKodApp = SigningKodApp({ error: RestException?, message: String? ->
            activity.lifecycleScope.launch {
                signingContext.notifyFailed(error, message)
            }
        }) {
            activity.lifecycleScope.launch {
                signingContext.notifySigningDone()
            }
        }
        startSigningMethod(signingKodApp, confirmInit.getLink("confirmsign"), progressDialogTitle, true, signingContext)
    }

    private fun startMobileBankIdSigning(confirmInit: ConfirmInitDTO, signingContext: SigningContext) {
        // When the check fails, no dialog is shown and notifyFailed() is called with no arguments,
        // so the following Failed state carries whatever defaults the context uses.
        if (BankIdIntents.isBankIdInstalled(activity)) {
            val method = BankIdSigning({ error: RestException?, title: String? ->
                activity.lifecycleScope.launch {
                    signingContext.notifyFailed(error, title)
                }
            }, {
                activity.lifecycleScope.launch {
                    signingContext.notifySigningDone()
                }
            })
            startSigningMethod(method, confirmInit.getLink("confirmsign"), activity.resources.getString(StringIds.mobileBankIdSigningTitle), true, signingContext)
        } else {
            activity.lifecycleScope.launch {
                signingContext.notifyFailed()
            }
        }
    }

    /**
     * When showProgressDialog is true, the old dialog is dismissed before a cancellable one is
     * shown, so at most one dialog is tracked. The dialog exists before method.start, so a fast
     * callback's handler can still dismiss it. With false, as startSuppressedSigning passes, the
     * dialog opened by sign() stays up until a later state handler dismisses it.
     */
    private fun startSigningMethod(
        method: LinkLauncher, link: LinkDTO?, progressDialogTitle: String?,
        showProgressDialog: Boolean, signingContext: SigningContext
    ) {
        if (showProgressDialog) {
            UIManager.dismissProgressDialog(receiptDialog)
            receiptDialog =
                UIManager.showProgressDialog(
                    activity,
                    true,
                    signingParameters.SigningHeading,
                    progressDialogTitle
                ) { onSigningDialogCancel(method, signingContext) }
        }
        method.start(activity, link)
    }

    /**
     * Called when the user cancels the signing dialog. The launcher is stopped first, and then the
     * context is reset.
     */
    private fun onSigningDialogCancel(method: LinkLauncher, signingContext: SigningContext) {
        method.cancel()
        activity.lifecycleScope.launch {
            signingContext.reset()
        }
    }

    /**
     * Uses the same failure and success relays as the other methods, but passes no title and no
     * new dialog to startSigningMethod.
     */
    private fun startSuppressedSigning(confirmInit: ConfirmInitDTO, signingContext: SigningContext) {
        val signingConfirmAction = SigningConfirmAction(
            { error, message ->
                activity.lifecycleScope.launch {
                    signingContext.notifyFailed(error, message)
                }
            }
        ) {
            activity.lifecycleScope.launch {
                signingContext.notifySigningDone()
            }
        }
        startSigningMethod(signingConfirmAction, confirmInit.getLink("confirmsign"), null, false, signingContext)
    }

    /**
     * Unlike openCodeCard, this also passes SigningScreenId to the new screen.
     */
    private fun openTfa(confirmInit: ConfirmInitDTO) {
        activity.startActivity(
            SigningTfaActivity.createIntent(
                activity,
                confirmInit,
                signingParameters.SigningHeading,
                signingParameters.SigningGaScreenName,
                signingParameters.SigningScreenId
            )
        )
    }

    /**
     * The activity parameter shadows the field, so the redirect action receives the receipt
     * activity carried by the state, not the host. Nothing runs when no redirect action was set.
     */
    private fun invokeRedirectAction(activity: Activity, link: HalLinkDTO, title: String?) {
        val redirectAction = signingParameters.ReceiptRedirectLinkAction
        redirectAction?.invoke(activity, link, title)
    }

    /**
     * Starts the flow, throttled through the shared lastSignTime. With elapsedRealtime at 5000,
     * 5000 - 0 > 2000 and the call is accepted; at 6500 the difference is 1500 and the call is
     * dropped; at 7100 it is 2100 and the call is accepted. elapsedRealtime counts from boot and
     * does not follow wall clock changes.
     */
    fun sign() {
        val currentTime = SystemClock.elapsedRealtime()
        // Ignores repeated calls within two seconds of the last accepted one.
        if (currentTime - lastSignTime > 2000) {
            receiptDialog = UIManager.showProgressDialog(activity)
            lastSignTime = currentTime
            signJob = activity.lifecycleScope.launch {
                // The cast throws ClassCastException if the application is not an
                // SHBApplicationBase.
                val globalScope = (activity.applicationContext as SHBApplicationBase).scope
                val signingContext = SigningContext.getInstance(globalScope)
                signingContext.initialize()
                // collect suspends while the flow is active and dispatches states one at a time,
                // in order. It stops when signJob is cancelled or the lifecycleScope ends.
                signingContext.startSigning(signingParameters).collect {
                    dispatchEvent(it, signingContext)
                }
            }
        }
    }

    /**
     * Collects settings and produces a SigningEntryPoint. Activity, primary adapter, heading,
     * analytics screen name and start sign link are required.
     */
    class Builder {
        private var activity: FragmentActivity? = null
        private var primaryActionAdapter: ((Context, LinkDTO?) -> ((View?) -> Unit))? = null
        private var secondaryActionAdapter: ((Context, LinkDTO?) -> ((View?) -> Unit))? = null
        private var exceptionAction: (() -> Unit)? = null
        private var heading: String? = null
        private var gaScreenName: String? = null
        /**
         * Defaults to true, so the host activity is finished on Reset unless
         * disableFinishStartingActivity is called.
         */
        private var finishStartingActivity = true
        private var startSignLink: LinkDTO? = null
        private var data: Any? = null
        private var receiptTeaserActionMap: ActionHandlerMap? = null
        private var startSignVerb: HttpMethod? = null
        private var redirectAction: ((Activity, HalLinkDTO, String) -> Unit)? = null
        private var reviewScreenId: AnalyticsId? = null
        private var signingScreenId: AnalyticsId? = null
        private var receiptScreenId: AnalyticsId? = null

        /**
         * startSignLink can only be set through setStartSignVerb, so that call is required too.
         */
        private val isMissingRequiredParameter: Boolean
            get() = activity == null || primaryActionAdapter == null || heading == null || gaScreenName == null || startSignLink == null

        /**
         * Throws if a required value is missing. Optional values are put only when non-null, while
         * FINISH_STARTING_ACTIVITY is always put. The check above guarantees activity is non-null
         * at the final !!.
         */
        fun build(): SigningEntryPoint {
            return if (isMissingRequiredParameter || activity == null) {
                throw RuntimeException("You need to set all required parameters to continue.")
            } else {
                val signingParameters = SigningStateMap()
                primaryActionAdapter?.let {
                    signingParameters.put(SigningDestination.RECEIPT_PRIMARY_BUTTON_ACTION_ADAPTER, it)
                }
                secondaryActionAdapter?.let {
                    signingParameters.put(SigningDestination.RECEIPT_SECONDARY_BUTTON_ACTION_ADAPTER, it)
                }
                exceptionAction?.let {
                    signingParameters.put(SigningDestination.EXCEPTION_ACTION, it)
                }
                heading?.let {
                    signingParameters.put(SigningDestination.SIGNING_HEADING, it)
                }
                gaScreenName?.let {
                    signingParameters.put(SigningDestination.SIGNING_GA_SCREEN_NAME, it)
                }
                signingParameters.put(SigningDestination.FINISH_STARTING_ACTIVITY, finishStartingActivity)
                startSignLink?.let { signingParameters.put(SigningDestination.START_SIGN_LINK, it) }
                receiptTeaserActionMap?.let { signingParameters.put(SigningDestination.RECEIPT_TEASER_ACTION_MAP, it) }
                data?.let { signingParameters.put(SigningDestination.START_SIGN_DATA, it) }
                startSignVerb?.let { signingParameters.put(SigningDestination.START_SIGN_VERB, it) }
                redirectAction?.let { signingParameters.put(SigningDestination.RECEIPT_REDIRECT_LINK_ACTION, it) }
                reviewScreenId?.let { signingParameters.put(SigningDestination.REVIEW_AND_APPROVE_SCREEN_ID, it) }
                signingScreenId?.let { signingParameters.put(SigningDestination.SIGNING_SCREEN_ID, it) }
                receiptScreenId?.let { signingParameters.put(SigningDestination.RECEIPT_SCREEN_ID, it) }
                SigningEntryPoint(activity!!, signingParameters)
            }
        }

        /**
         * Sets the link and the verb together, and the verb defaults to POST. Passing a null link
         * makes build throw.
         */
        fun setStartSignVerb(startSignLink: LinkDTO?, startSignVerb: HttpMethod = HttpMethod.POST): Builder {
            this.startSignLink = startSignLink
            this.startSignVerb = startSignVerb
            return this
        }

        /**
         * Keeps the host activity open when the flow ends on Reset.
         */
        fun disableFinishStartingActivity(): Builder {
            finishStartingActivity = false
            return this
        }

        fun setActivity(activity: FragmentActivity): Builder {
            this.activity = activity
            return this
        }

        fun setPrimaryActionAdapter(actionAdapter: (Context, LinkDTO?) -> ((View?) -> Unit)): Builder {
            primaryActionAdapter = actionAdapter
            return this
        }

        fun setReceiptTeaserActionMap(map: ActionHandlerMap): Builder {
            this.receiptTeaserActionMap = map
            return this
        }

        fun setGaScreenName(signingGaScreenName: String): Builder {
            gaScreenName = signingGaScreenName
            return this
        }

        /**
         * Stores the enum's rawValue, so both overloads end up with a plain string.
         */
        fun setGaScreenName(signingGaScreenName: SHBAnalyticsEventScreenName): Builder {
            gaScreenName = signingGaScreenName.rawValue
            return this
        }

        fun setHeading(signingHeading: String): Builder {
            heading = signingHeading
            return this
        }

        /**
         * Put under START_SIGN_DATA only when set. No default is supplied.
         */
        fun setData(data: Any): Builder {
            this.data = data
            return this
        }
    }

    companion object {
        /**
         * Lives in the companion, so the throttle applies across all SigningEntryPoint instances
         * in the process. Its starting value of 0 means the first call is accepted once
         * elapsedRealtime is above 2000.
         */
        private var lastSignTime: Long = 0
    }
}
