package ui

import android.app.Activity
import android.widget.Toast

/** Shows short messages to the user, such as a result left by a screen that has returned. */
object UiUtils {
    fun showMessage(activity: Activity, message: String) = Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}
