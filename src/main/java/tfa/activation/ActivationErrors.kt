/*
 * Shows the error held in TfaServerAdapterImpl.holder as a dialog on a FragmentActivity. An
 * HttpStatusException with status code 107 gets a dialog whose click listener deletes the TFA user
 * named by the activity's UserSigningState and then finishes the activity. Any other error, or no
 * error at all, goes through UIManager.showErrorFromResponse.
 */
package tfa.activation

import tfa.adapter.TfaServerAdapterImpl
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.rest.error.HttpStatusException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progressdialog.UIManager
import app.resources.StringIds
import app.signing.viewmodel.UserSigningState

/**
 * Shows the stored error for [FragmentActivity]. For status 107 the user is deleted
 * and the activity finished once the dialog is confirmed.
 */
fun showErrorDialog(activity: FragmentActivity) {
    // The error is read from the shared holder at call time, so the dialog reflects whatever was
    // stored last; a null holder falls through to the generic message.
    val restException = TfaServerAdapterImpl.holder
    if (restException != null) {
        if (restException is HttpStatusException && restException.statusCode == 107) {
            // A ViewModelProvider scoped to the activity returns the activity's existing
            // UserSigningState, so the deleted user id is the one the activity already holds.
            val model = ViewModelProvider(activity)[UserSigningState::class.java]
            val clickListener =
                DialogInterface.OnClickListener { di: DialogInterface, i: Int -> deleteUserAndFinish(activity, model, di, i) }
            UIManager.showErrorDialog(activity, activity.getString(StringIds.errorDialogTitle), restException.message, clickListener)
        } else {
            UIManager.showErrorFromResponse(activity, restException, false, null)
        }
    } else {
        UIManager.showErrorFromResponse(activity, null, false, activity.getString(StringIds.genericErrorMessage))
    }
}

private fun deleteUserAndFinish(
    activity: FragmentActivity,
    model: UserSigningState,
    di: DialogInterface,
    i: Int
) {
    // The deletion runs on the main thread inside the activity's lifecycleScope, so it is
    // cancelled if the activity is destroyed before it completes.
    activity.lifecycleScope.launch(Dispatchers.Main) {
        try {
            SamlinkTfa.deleteUser(DefaultTfaUsername(model.userId))
        } catch (e: SamlinkTfa.SamlinkException) {
            // Ignored: the activity is finished either way.
        }
        // Reached whether the deletion succeeds or fails with SamlinkException; any other
        // exception skips the finish.
        activity.finish()
    }
}
