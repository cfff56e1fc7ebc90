/*
 * Helpers for a PIN entry screen built on an SGInput2View. Dialogs reset or clear the input when
 * dismissed, and clearing announces the change for accessibility. User ids and the first-login
 * flag are read from and written to an EncryptedPreference. The last server error is turned into a
 * message. The object keeps no state of its own: getErrorMessage reads
 * TfaServerAdapterImpl.holder, so it reports whatever error that holder has at call time. Clearing
 * the PIN also calls Tfa.clearPinChars unless clearChars is false.
 */
package app.screen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import app.keyboard.KeyboardType
import app.network.RestClientWrapper
import app.resources.StringIds
import app.rest.error.HttpStatusException
import app.rest.error.RestException
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import progressdialog.UIManager
import se.selvelor.android.styleguide.lib.view.SGInput2View
import tfa.adapter.TfaServerAdapterImpl

object TfaHelper {

    /**
     * The field and Tfa's PIN chars are cleared and the dialog is dismissed before the user is
     * deleted, and updateUi runs last so it sees the state after deletion.
     */
    private fun confirmDeleteUser(inputView: SGInput2View, username: DefaultTfaUsername, updateUi: () -> Unit, dialogInterface: DialogInterface, which: Int) {
        clearPinInput(inputView)
        dialogInterface.dismiss()
        Tfa.deleteUser(username)
        updateUi()
    }

    /**
     * The default listener only empties the field and announces a reset; unlike clearPinInput it
     * does not call Tfa.clearPinChars.
     */
    fun showDialog(activity: Activity, inputView: SGInput2View, clickListener: DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { _, _ -> showReset(inputView) }) {
        UIManager.showErrorDialog(activity,
                activity.getString(StringIds.errorDialogTitle),
                activity.getString(StringIds.inputErrorMessage),
                clickListener)
    }

    fun showRetryDialog(activity: Activity, inputView: SGInput2View) {
        // On confirm the PIN is fully cleared, then focus is dropped and requested again on the
        // same field.
        val clickListener = DialogInterface.OnClickListener { _, _ ->
            clearPinInput(inputView)
            inputView.clearFocus()
            inputView.requestFocus()
        }
        UIManager.showErrorDialog(activity,
                activity.getString(StringIds.errorDialogTitle),
                activity.getString(StringIds.retryInputMessage),
                clickListener)
    }

    /**
     * With clearChars false only the visible text is emptied and Tfa's held PIN chars are kept.
     */
    fun clearPinInput(inputView: SGInput2View, clearChars: Boolean = true) {
        val context = inputView.context
        inputView.setTextAndSuffix("")
        inputView.announceForAccessibility(context.getString(StringIds.pinClearedAnnouncement))
        if (clearChars) {
            Tfa.clearPinChars()
        }
    }

    fun showReset(inputView: SGInput2View) {
        val context = inputView.context
        inputView.setTextAndSuffix("")
        inputView.announceForAccessibility(context.getString(StringIds.inputResetAnnouncement))
    }

    fun announceClearedInput(inputView: SGInput2View) {
        val context = inputView.context
        inputView.setTextAndSuffix("")
        inputView.announceForAccessibility(context.getString(StringIds.inputClearedAnnouncement))
    }

    fun checkInput(inputView: SGInput2View): Boolean {
        // The input is finished before validation so that isValid checks the completed
        // value.
        inputView.finishInput()
        return inputView.isValid()
    }

    /**
     * The body text is the server's error message; confirming runs confirmDeleteUser, which
     * deletes the given username.
     */
    fun showDeleteUserDialog(activity: Activity, inputView: SGInput2View, error: HttpErrorDTO, username: DefaultTfaUsername, updateUi: () -> Unit) {
        UIManager.showErrorDialog(activity,
                activity.getString(StringIds.deleteUserTitle),
                error.message,
                DialogInterface.OnClickListener { dialogInterface, which ->
                    confirmDeleteUser(inputView, username, updateUi, dialogInterface, which)
                })
    }

    /**
     * The field and Tfa's PIN chars are cleared before the error dialog is shown for the given
     * exception, which may be null.
     */
    fun showError(activity: Activity, inputView: SGInput2View, error: RestException? = null) {
        clearPinInput(inputView)
        UIManager.showErrorFromResponse(activity, error, false)
    }

    /**
     * A missing entry yields an empty string, so an absent id and a stored empty id look the same
     * to callers.
     */
    fun getSessionUserId(client: EncryptedPreference): String =
            client.getObject(EncryptedPreference.Key.TFA_SESSION_USER_ID, EncryptedPreference.StringValue::class.java)?.value
                    ?: ""

    fun setSessionUserId(client: EncryptedPreference, id: String) =
            client.putObject(EncryptedPreference.Key.TFA_SESSION_USER_ID, EncryptedPreference.StringValue(id))

    fun getUserId(client: EncryptedPreference): String =
            client.getObject(EncryptedPreference.Key.TFA_USER_ID, EncryptedPreference.StringValue::class.java)?.value
                    ?: ""

    fun setUserId(client: EncryptedPreference, id: String) =
            client.putObject(EncryptedPreference.Key.TFA_USER_ID, EncryptedPreference.StringValue(id))

    /**
     * Returns true when no value is stored, so the flag counts as set until
     * setFirstLoginPostActivation writes false.
     */
    fun isFirstLoginPostActivation(client: EncryptedPreference) =
            client.getObject(EncryptedPreference.Key.TFA_FIRST_LOGIN_POST_ACTIVATION, EncryptedPreference.BooleanValue::class.java)?.value ?: true

    fun setFirstLoginPostActivation(client: EncryptedPreference, value: Boolean) =
            client.putObject(EncryptedPreference.Key.TFA_FIRST_LOGIN_POST_ACTIVATION, EncryptedPreference.BooleanValue(value))

    fun clearUserId(client: EncryptedPreference) =
            client.removeKey(EncryptedPreference.Key.TFA_USER_ID)

    /**
     * Starts from defaultErrorMessage, or "" when context is null. Only an HttpStatusException
     * with status 400 whose body maps to an HttpErrorDTO with a non-null message replaces it; for
     * example, a 500 error keeps the default text.
     */
    fun getErrorMessage(context: Context?): String {
        var errorMessage: String? = context?.getString(StringIds.defaultErrorMessage)
        val error = TfaServerAdapterImpl.holder

        val dto = RestClientWrapper.mapError(error, HttpErrorDTO::class.java)
        if (error is HttpStatusException) {
            if (error.statusCode == 400 && dto != null) {
                errorMessage = dto.message ?: errorMessage
            }
        }
        return errorMessage ?: ""
    }

    /**
     * For example, length 4 gives RANDOM_PIN_INPUT, while 6 or more gives PIN_INPUT.
     */
    fun getPinKeyboardForLengt(pinLength: Int) =
            if (pinLength < 6) KeyboardType.RANDOM_PIN_INPUT else KeyboardType.PIN_INPUT
}
