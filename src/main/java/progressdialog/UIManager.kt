/*
 * Builds and shows the app's Material alert dialogs (errors, confirmations, outbound link,
 * phone-call and email prompts) and shows or hides ProgressDialog fragments. Error paths converge
 * on showErrorDialog, which passes its arguments to createErrorDialog through the shared pending
 * fields and then hands the dialog to showWhenResumed. Progress dialogs are created as fragments,
 * and their show and hide steps are posted to the main thread, so both run after the calling
 * method returns. Button handlers in the link, call and info dialogs report an analytics event and
 * then start an external activity.
 */
package progressdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Window

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.message.StringResources
import app.message.StyleRes

import app.network.RestClientWrapper

import app.rest.error.HttpStatusException
import app.rest.error.RestException

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.network.error.HttpErrorDTO

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import selection.ActivityFinishListener

import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsTracker

/**
 * Helper for building and showing alert, error and progress dialogs.
 */

object UIManager {

    /**
     * createErrorDialog reads these fields instead of taking parameters. showErrorDialog
     * overwrites all three just before each call, and clears pendingListener once the dialog has
     * been built.
     */
    private var pendingTitle: String? = null
    private var pendingMessage: String? = null
    private var pendingListener: DialogInterface.OnClickListener? = null

    fun showErrorDialog(
        activity: Activity?,
        title: String? = null,
        message: String? = null,
        listener: DialogInterface.OnClickListener? = null
    ): Dialog? {
        // The dialog stays null and is returned as such when activity is null. If activity is not
        // a FragmentActivity, the dialog is still built and returned, but showWhenResumed never
        // shows it.
        var dialog: Dialog? = null
        if (activity == null) {
            return null
        }
        // A null or empty message becomes the common error text, so the error dialog always has a
        // body. The title has no fallback, and createErrorDialog omits it when it is null or
        // empty.
        var msg = message
        if (msg == null) {
            msg = activity.getString(StringResources.common_error_message)
        } else if (msg.isEmpty()) {
            msg = activity.getString(StringResources.common_error_message)
        }
        // These assignments must come right before createErrorDialog, which reads these fields
        // instead of taking parameters. Only the listener is reset afterwards, so the title and
        // message stay in the fields until the next call.
        pendingTitle = title
        pendingMessage = msg
        pendingListener = listener
        dialog = createErrorDialog(activity)
        pendingListener = null
        showWhenResumed(dialog, activity)
        return dialog
    }

    fun showLinkDialog(
        activity: Activity?,
        title: String? = null,
        message: String? = null,
        trackValue: String? = null,
        customAdId: String? = null,
        linktext: String? = null,
        canceltext: String? = null
    ) {
        if (activity == null) {
            return
        }


        val builder = createBuilder(activity)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            builder.setMessage(message)
        }

        // The fallback applies only on null. An empty linktext or canceltext is used as given,
        // whereas buildDialog also replaces empty button texts.
        val cancelButtonText = canceltext ?: activity.getString(StringResources.button_cancel)
        builder.setNegativeButton(
            cancelButtonText
        ) { dialog, _ -> dismissDialog(dialog) }
        val okButtonText = linktext ?: activity.getString(StringResources.button_ok)
        // The link opens only when trackValue is non-null, but the event is tracked either way.
        // Label example: customAdId null, message "Offer", title "Deal" gives label "Offer". An
        // empty message is not skipped, because ?: only tests for null.
        builder.setPositiveButton(okButtonText) { dialog, _ ->
            dialog.dismiss()
            if (trackValue != null) {
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(trackValue)))
            }
            val category = SHBAnalyticsEventCategory.EXTERNAL_LINK
            val action = SHBAnalyticsEventAction.OPEN_WEB_PAGE
            var label = customAdId
            if (label == null)
                label = message ?: title ?: ""
            trackEvent(activity, category, action, label)
        }
        // Shown directly rather than through showWhenResumed, so it appears even for activities
        // that are not FragmentActivity instances.
        builder.create().apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
        }
    }

    fun showProgressDialog(
        activity: Activity?,
        isDefaultCancel: Boolean = false,
        title: String? = null,
        message: String? = null,
        listener: DialogInterface.OnCancelListener? = null
    ): ProgressDialog? {
        // Returns null for null or non-FragmentActivity input. isDefaultCancel is passed to
        // ProgressDialog.newInstance as its first argument, and no button texts or click listener
        // are given.
        val fragmentActivity = activity as? FragmentActivity
        return fragmentActivity?.let { fActivity ->
            val progressDialog = createProgressFragment(isDefaultCancel, title, message, null, null, null, listener)
            // The fragment is returned before this coroutine runs show(), so a caller holding it
            // cannot assume it is attached yet.
            GlobalScope.launch(Dispatchers.Main) {
                progressDialog.show(
                    fActivity.supportFragmentManager,
                    null
                )
            }
            progressDialog
        }
    }

    /**
     * useAutoDismiss becomes the dialog's cancelable flag. Both buttons are always present, and
     * null or empty texts fall back to the OK and Cancel strings.
     */
    fun showDialog(
        activity: Activity?,
        title: String? = null,
        message: String? = null,
        useAutoDismiss: Boolean = false,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        positiveClickListener: DialogInterface.OnClickListener? = null,
        negativeClickListener: DialogInterface.OnClickListener? = null
    ): Dialog? {
        activity?.let {
            val dialog = buildDialog(
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                positiveClickListener,
                negativeClickListener,
                useAutoDismiss,
                it
            )
            showWhenResumed(dialog, it)
            return dialog
        } ?: run {
            return null
        }
    }

    private fun createProgressFragment(
        useAutoDismiss: Boolean,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        clickListener: DialogInterface.OnClickListener?,
        listener: DialogInterface.OnCancelListener?
    ): ProgressDialog {
        val progressDialog =
            ProgressDialog.newInstance(useAutoDismiss, title, message, positiveText, negativeText)
        progressDialog.setClickListener(clickListener)
        progressDialog.setCancelListener(listener)
        return progressDialog
    }

    /**
     * Not cancelable, so the OK button is the only way to close it, and the pending listener runs
     * on that click.
     */
    private fun createErrorDialog(context: Context): Dialog {
        return createBuilder(context).run {
            if (pendingTitle?.isNotEmpty() == true) {
                setTitle(pendingTitle!!)
            }
            if (pendingMessage?.isNotEmpty() == true) {
                setMessage(pendingMessage!!)
            }
            setCancelable(false)
            setPositiveButton(StringResources.button_ok, pendingListener)
            create()
        }
    }

    private fun buildDialog(
            title: String?,
            message: String?,
            positiveButtonText: String?,
            negativeButtonText: String?,
            positiveClickListener: DialogInterface.OnClickListener?,
            negativeClickListener: DialogInterface.OnClickListener?,
            useAutoDismiss: Boolean,
            context: Context
    ): AlertDialog {
        return createBuilder(context).run {
            if (!title.isNullOrEmpty()) {
                setTitle(title!!)
            }
            if (!message.isNullOrEmpty()) {
                setMessage(message!!)
            }
            setCancelable(useAutoDismiss)
            setPositiveButton(
                if (positiveButtonText.isNullOrEmpty()) context.getString(StringResources.button_ok)
                else positiveButtonText,
                positiveClickListener
            )
            setNegativeButton(
                if (negativeButtonText.isNullOrEmpty()) context.getString(StringResources.button_cancel)
                else negativeButtonText,
                negativeClickListener
            )
            create()
        }
    }

    fun showErrorFromResponse(
        activity: Activity?,
        error: RestException?,
        useDismissableDialog: Boolean = true,
        dialogMessage: String? = null,
        listener: DialogInterface.OnClickListener? = null
    ) {
        activity?.let {
            // Any RestException that is not an HttpStatusException reaches mapError as null.
            val httpError =
                RestClientWrapper.mapError(error as? HttpStatusException, HttpErrorDTO::class.java)

            // Priority: an explicit dialogMessage wins. Otherwise, if the error type contains
            // urn:mlta in any case, the error's message is used, and if not, its detail. Example:
            // dialogMessage null, type "URN:MLTA:x" gives httpError.message. A null result is
            // later replaced by the common error text in showErrorDialog.
            val errorCode: String? =
                when {
                    dialogMessage != null -> dialogMessage
                    isMltaUrn(httpError?.type) -> httpError?.message
                    else -> httpError?.detail
                }
            val errorTitle = httpError?.title ?: activity.getString(StringResources.common_message_title)
            if (useDismissableDialog)
                showDismissableError(activity, errorTitle, errorCode)
            else {
                showErrorDialog(
                    activity,
                    errorTitle,
                    errorCode,
                    listener
                )
            }
        }
    }

    /**
     * Only FragmentActivity instances have a lifecycleScope, so other activities show nothing
     * here. Any exception from the window-feature request or show() is sent as a non-fatal report
     * instead of being thrown.
     */
    @Suppress("MagicNumber")
    private fun showWhenResumed(dialog: Dialog?, activity: Activity) {
        (activity as? FragmentActivity)?.run {
            lifecycleScope.launch {
                try {
                    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog?.show()
                } catch (e: Throwable) {
                    SHBAnalyticsTracker.sendNonFatalException(e)
                }
            }
        }
    }

    @JvmStatic
    fun showCallDialog(
        title: String?,
        message: String?,
        phoneNumber: String?,
        context: Context?
    ) {
        // Without a phone number there is nothing to dial, so no dialog is built.
        if (context == null || phoneNumber == null) {
            return
        }
        val builder = createBuilder(context)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            builder.setMessage(message)
        }
        builder.setNegativeButton(context.getString(StringResources.button_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        // The event is tracked before the dial intent starts. ACTION_DIAL with a tel: URI opens
        // the dialer with the number filled in.
        builder.setPositiveButton(context.getString(StringResources.button_call)) { dialog, _ ->
            dialog.dismiss()
            val category = SHBAnalyticsEventCategory.Call
            val action = SHBAnalyticsEventAction.NAVIGATION
            val label = title ?: message ?: ""
            trackEvent(context, category, action, label)
            context.startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:$phoneNumber")))
        }
        builder.create().apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
        }
    }

    fun showInfoDialog(
        title: String?,
        message: String?,
        customAdId: String?,
        emailAddress: String?,
        context: Context?
    ) {
        // Returns without showing anything when emailAddress is null, because the positive button
        // needs a recipient.
        if (context == null || emailAddress == null) {
            return
        }
        val builder = createBuilder(context)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            builder.setMessage(message)
        }
        builder.setNegativeButton(context.getString(StringResources.button_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setPositiveButton(context.getString(StringResources.button_ok)) { dialog, _ ->
            dialog.dismiss()
            val category = SHBAnalyticsEventCategory.MAIL_TO
            val action = SHBAnalyticsEventAction.NAVIGATION
            val label = title ?: message ?: ""
            trackEvent(context, category, action, label)
            // The message/rfc822 type limits the chooser to email-capable apps. customAdId is used
            // as the chooser title, and the subject and body are left empty.
            val emailIntent = Intent("android.intent.action.SEND")
            emailIntent.type = "message/rfc822"
            emailIntent.putExtra("android.intent.extra.EMAIL", arrayOf(emailAddress))
            emailIntent.putExtra("android.intent.extra.SUBJECT", "")
            emailIntent.putExtra("android.intent.extra.TEXT", "")
            context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    customAdId
                )
            )
        }
        builder.create().apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            show()
        }
        // Sent every time the dialog is shown, without the application-class check that trackEvent
        // applies.
        SHBAnalyticsEvent(
            SHBAnalyticsEventCategory.INFO,
            SHBAnalyticsEventAction.ALERT_SHOWN,
            title ?: message ?: ""
        ).send()
    }

    /**
     * Posted to the main thread, so this can be called from a background thread. On OK, the dialog
     * is dismissed and, when dismissActivity is true, the activity finishes.
     */
    fun showGenericError(activity: Activity?, dismissActivity: Boolean = true) {
        GlobalScope.launch(Dispatchers.Main) {
            showErrorDialog(activity,
                    activity?.getString(StringResources.common_message_title),
                    activity?.getString(StringResources.common_error_message)
            ) { dialog, _ ->
                dialog.dismiss()
                if (dismissActivity && activity != null)
                    activity.finish()
            }
        }
    }

    fun showSimpleErrorDialog(
        activity: Activity?,
        title: String?,
        message: String?
    ) = showErrorDialog(activity, title, message)

    fun showDismissableError(
        activity: Activity?,
        title: String?,
        message: String?
    ) =
        showErrorDialog(
            activity,
            title,
            message,
            ActivityFinishListener(activity)
        )

    fun showLinkPrompt(
        activity: Activity?,
        title: String?,
        message: String?,
        link: String?
    ) =
            showLinkDialog(activity, title, message, link)

    fun showProgress(
        activity: Activity?
    ) =
        showProgressDialog(activity)

    /** Hides the progress dialogs shown over the activity. */
    fun hideProgress(activity: Activity?) =
        (activity as? FragmentActivity)?.let { fActivity ->
            GlobalScope.launch(Dispatchers.Main) {
                // The isDestroyed check keeps executePendingTransactions from running on a
                // destroyed manager. Running pending transactions first commits any show() posted
                // earlier to the main thread, so its ProgressDialog appears in fragments and is
                // dismissed as well.
                val fragmentManager = fActivity.supportFragmentManager
                if (!fragmentManager.isDestroyed) {
                    fragmentManager.executePendingTransactions()
                    fragmentManager.fragments.filterIsInstance<ProgressDialog>().forEach { dismissProgressDialog(it) }
                }
            }
            // Gives Unit when the hide was scheduled and null when activity is not a
            // FragmentActivity.
            Unit
        }

    /**
     * Safe to call from any thread because the hide is posted to the main thread. A null argument
     * does nothing.
     */
    fun dismissProgressDialog(progressDialog: ProgressDialog?) {
        GlobalScope.launch(Dispatchers.Main) {
            progressDialog?.hideProgress()
        }
    }

    fun showError(
        activity: Activity?,
        error: RestException?
    ) {
        showErrorFromResponse(activity, error)
    }

    fun showErrorWithMode(
        activity: Activity?,
        error: RestException?,
        useDismissableDialog: Boolean
    ) {
        showErrorFromResponse(activity, error, useDismissableDialog)
    }

    // Only sends the event when running inside the app's own application class
    private fun trackEvent(
        context: Context,
        category: SHBAnalyticsEventCategory,
        action: SHBAnalyticsEventAction,
        label: String
    ) {
        if (context.applicationContext is SHBApplicationBase) {
            SHBAnalyticsTracker.sendEvent(rawLable = label, category = category, action = action)
        }
    }

    /**
     * Case-insensitive substring match. A null type gives false.
     */
    private fun isMltaUrn(errorCode: String?): Boolean{
        return errorCode?.contains("urn:mlta", true) == true
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Every dialog in this object shares this builder and theme, so a theme change applies to all
     * of them.
     */
    private fun createBuilder(context: Context) =
    MaterialAlertDialogBuilder(context, StyleRes.AlertDialogTheme)

}
