package toast

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows short confirmations to the user as a toast. */
object ToastHelper {
    fun showToast(context: Context, @StringRes message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
