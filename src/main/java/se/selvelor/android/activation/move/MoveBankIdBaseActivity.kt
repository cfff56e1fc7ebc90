/*
 * Lets the activities of the move flow close a progress dialog and then show a response error in
 * one call, with true passed as the last argument; showDefault makes the same two calls with a
 * null error.
 */
package se.selvelor.android.activation.move

import com.selvelor.android.resources.BaseActionBarActivity2
import login.LoginAware
import progressdialog.ProgressDialog
import progressdialog.UIManager
import app.rest.error.RestException

open class MoveBankIdBaseActivity : BaseActionBarActivity2(), LoginAware {

    protected fun showWithConfig(progressDialog: ProgressDialog?, error: RestException?) {
        UIManager.dismissProgressDialog(progressDialog)
        UIManager.showErrorFromResponse(this, error, true)
    }

    protected fun showDefault(progressDialog: ProgressDialog?) {
        showWithConfig(progressDialog, null)
    }
}
