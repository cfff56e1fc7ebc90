package messages

import android.app.Activity
import android.widget.Toast

/**
 * Short messages a screen shows its user, such as the result a later screen left for it.
 */
object UiMessages {
    fun show(activity: Activity, message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
