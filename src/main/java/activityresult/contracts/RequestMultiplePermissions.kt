/*
 * Requests a set of runtime permissions and reports a granted flag for each one.
 * parseSynchronously answers without launching anything when the array is empty or every
 * permission is already held. Otherwise it returns null, and the caller launches the intent from
 * createIntent, which carries the array under EXTRA_PERMISSIONS. parseResult later reads the
 * permission names and grant codes back from the returned intent and pairs them by position.
 */
package activityresult.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat

/**
 * A [ResultContract] that handles multiple permissions.
 *
 * The result maps each requested permission to whether it was granted.
 */
public class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, Boolean>>() {
    override fun parseSynchronously(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }
        // all stops at the first permission that is not granted, so for [CAMERA, LOCATION] with
        // CAMERA denied the method returns null without checking LOCATION.
        val allGranted = input.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return SynchronousResult(input.associateWith { true })
        }
        return null
    }

    override fun createIntent(context: Context, input: Array<String>): Intent =
        createIntent(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed result, or a missing intent or extra, yields an empty map rather
        // than a map of denials.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        if (grantResults == null || permissions == null) return emptyMap()

        // zip pairs entries by index and stops at the shorter list, so names [A, B] with codes
        // [GRANTED, DENIED] give {A=true, B=false}; a repeated name keeps its last flag.
        val result = grantResults
            .map { it == PackageManager.PERMISSION_GRANTED }
        return permissions
            .asList()
            .zip(result)
            .toMap()
    }

    public companion object {
        private const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        private const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        private const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        @VisibleForTesting
        internal fun createIntent(input: Array<String>): Intent =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)
    }
}
