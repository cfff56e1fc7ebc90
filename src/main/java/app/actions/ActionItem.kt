package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import resources.ColorResources
import res.NumpadStrings
import icon.size.IconSize

/**
 * Defines the available actions.
 *
 */
sealed class ActionItem(

    /**
     * State to allow the action item to indicate if it is checked. Only CheckmarkAction uses this.
     */
    val checked:MutableState<Boolean> =mutableStateOf(true)
) {
    /**
     * The size of the action item.
     */
    val size = resolveSize()

    /**
     * The color resource id of the action item.
     */
    val resId = resolveResId()

    /**
     * Held as Compose state so anything reading triggered during composition recomposes when
     * perform sets it.
     */
    private val triggeredState = mutableStateOf(false)
    /**
     * Perform the action. For some actions, this will set [triggered].
     */
    fun perform(context: Context) {
        when (this) {
            is CopyAction -> {
                val clipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("", text)
                clipboardManager.setPrimaryClip(clipData)
                // Android 13 and later show their own clipboard confirmation, so the toast appears
                // only on 12L and earlier to avoid a duplicate notice.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    val message = "${context.getString(NumpadStrings.COPIED_TO_CLIPBOARD)}: $text"
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            is ExternalLinkAction -> {
                // Only raises the triggered flag here; nothing else runs for links.
                triggered = true
            }

            is ChevronAction -> {
                this.action()
            }

            is CheckmarkAction -> {
                triggered = true
            }
        }
    }

    /**
     * For CheckmarkAction the label follows checked.value, not the isChecked passed at
     * construction.
     */
    fun getLabel(context: Context) = when (this) {
        is CopyAction -> context.getString(NumpadStrings.ACTION_COPY)
        is ExternalLinkAction -> context.getString(NumpadStrings.ACTION_EXTERNAL_LINK)
        is ChevronAction -> context.getString(NumpadStrings.ACTION_CHEVRON)
        is CheckmarkAction ->
            if (checked.value) context.getString(NumpadStrings.ACTION_CHECKED)
            else context.getString(NumpadStrings.ACTION_UNCHECKED)
    }

    /**
     * [triggered] is true for some actions after they have been triggered.
     */
    var triggered: Boolean
        get() = triggeredState.value
        /**
         * Only code in this module can change the flag, and perform never resets it to false.
         */
        internal set(value) {
            triggeredState.value = value
        }

    // Resolve the size based on the action
    private fun resolveSize(): IconSize {
        // Runs while ActionItem is being constructed, before subclass properties exist, so it may
        // branch on the type only and must not read fields such as text or action.
        return when (this) {
            is ChevronAction -> IconSize.X_SMALL
            is CheckmarkAction -> IconSize.X_SMALL
            is ExternalLinkAction -> IconSize.SMALL
            is CopyAction -> IconSize.SMALL
        }
    }

    /**
     * Returns the color resource id for the action item.
     */
    private fun resolveResId(): Int {
        // Same construction-time rule as resolveSize: branch on type only.
        return when (this) {
            is ChevronAction -> ColorResources.CHEVRON_TINT
            else -> ColorResources.DEFAULT_TINT
        }
    }

    /**
     * A chevron action.
     *
     * @property action A lambda function invoked when the action is performed.
     */
    data class ChevronAction(val action: () -> Unit) : ActionItem() {
        /**
         * Printed as Chevron; the lambda shows its default object text.
         */
        override fun toString() = "Chevron(action=$action)"
    }


    /**
     * Action item to copy the provided string to the clipboard.
     *
     * @property text the text to copy
     */
    data class CopyAction(val text: String) : ActionItem() {
        override fun toString() = "Copy(textToCopy=$text)"
    }

    /**
     * Action item for external link
     */
    sealed class ExternalLinkAction(val link: String) : ActionItem() {

        data class ExternalDomain(
            val title: String,
            val message: String?,
            private val url: String
        ) : ExternalLinkAction(url)
    }

    /**
     * An image of a checkmark indicating checked or unchecked
     */
    data class CheckmarkAction(
        private val isChecked: Boolean,
        val onToggle: (Boolean) -> Unit
    ) : ActionItem(mutableStateOf(isChecked)) {
        override fun toString() = "Checkmark(isChecked=$isChecked, action=$onToggle)"
    }
}
