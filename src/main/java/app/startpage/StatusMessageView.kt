/*
 * Shows a status message or, until one is set, a loading indicator. Only one of the two is visible
 * at a time: clearMessage shows the loader, and setMessage shows the message.
 */
package app.startpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.databinding.StatusMessageBinding
import app.hints.Dimens
import app.hints.Strings
import app.viewutil.getStringResource

class StatusMessageView(context: Context) : LinearLayout(context) {

    private val binding =
        StatusMessageBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Does exactly what clearMessage does.
     */
    fun resetMessage() {
        clearMessage()
    }

    fun clearMessage() {
        binding.messageContainer.visibility = View.GONE
        binding.loadingIndicator.visibility = View.VISIBLE
        binding.messageText.text = ""
    }

    fun setMessage(msg: String?) {
        // A null or empty message shows the fallback string resource, so the container is never
        // shown blank.
        binding.messageText.text = when {
            !msg.isNullOrEmpty() -> msg
            else -> getStringResource(this, Strings.statusMessageFallback)
        }
        binding.messageContainer.visibility = View.VISIBLE
        binding.loadingIndicator.visibility = View.GONE
    }

    init {
        ViewCompat.setElevation(this, resources.getDimension(Dimens.elevation))
    }
}
