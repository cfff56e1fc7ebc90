/*
 * Default error handling for the renew activities: dismiss the progress dialog, then show the
 * possibly null response error.
 */
package se.selvelor.android.activation.renew

import android.app.Activity
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.rest.error.RestException

interface RenewBankIdNavigator {

    fun showDialog(activity: Activity?, dialog: ProgressDialog?, error: RestException?) {
        UIManager.dismissProgressDialog(dialog)
        UIManager.showErrorFromResponse(activity, error, true)
    }
}
