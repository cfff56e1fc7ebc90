/*
 * Picks one system message to show and tracks how often each has been shown, keeping counts per
 * message id in AppPrefs. selectMessage must run first: it reloads the stored counts, sets
 * currentMessage and, on its first call, can add a warning about the always-finish-activities
 * setting. The chosen message is then shown as a dialog by showCurrentMessage or handed to the
 * caller by popMessage. Dialog buttons, cancel, dismissal and links all clear currentMessage, and
 * updated counts are written back through saveDisplayCount.
 */
package app.message

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.common.AppPrefs
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.domain.SystemMessageDTO
import com.selvelor.android.resources.domain.SystemMessagesDTO
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object SystemMessageManager {

    /**
     * Set by selectMessage and cleared once the message has been shown, popped or dismissed.
     */
    private var currentMessage: SystemMessageDTO? = null
    /**
     * Context for the stored counts and the settings lookup in selectMessage; it stays null until
     * setApplication is called.
     */
    private var application: Application? = null
    /**
     * Counts by message id, replaced from AppPrefs on each selectMessage and saved whole by
     * saveDisplayCount; Int.MAX_VALUE marks a permanent dismissal.
     */
    private val displayCounts = HashMap<String, Int>()
    private var alwaysFinishChecked = false

    fun setApplication(app: Application?) {
        application = app
    }

    fun selectMessage(systemMessages: SystemMessagesDTO) {
        if (!alwaysFinishChecked) {
            alwaysFinishChecked = true
            // The warning joins the caller's list before the empty check, so it can be selected
            // even when no other messages arrived.
            createAlwaysFinishWarning(application)?.let {
                systemMessages.add(it)
            }
        }
        // With nothing to choose from, currentMessage keeps its old value.
        if (systemMessages.isNullOrEmpty()) {
            return
        }
        deserializeDisplayCounts(AppPrefs.systemMessagesJson(application))
        if (displayCounts.isNotEmpty()) {
            // The last message that has not yet reached its display limit is selected.
            var selected: SystemMessageDTO? = null
            for (message in systemMessages) {
                val messageId = message?.id
                // An id with no stored count is always eligible. A stored one is eligible below
                // maxDisplayCount, or, with no limit, unless it was dismissed permanently.
                // Example: counts {a=2, b=MAX} with a (limit 3), b (no limit) and c: a qualifies,
                // b is skipped, and c wins as the last one. If none qualifies, currentMessage
                // becomes null.
                if (messageId != null && displayCounts.containsKey(messageId)) {
                    val count = displayCounts[messageId] ?: 0
                    val max = message?.maxDisplayCount
                    if ((count < Int.MAX_VALUE && max == null) || (max != null && count < max)) {
                        message?.displayCount = displayCounts[messageId] ?: 0
                        selected = message
                    }
                } else {
                    selected = message
                }
            }
            currentMessage = selected
        } else {
            // With no stored counts at all, the first message is taken without a limit check.
            currentMessage = systemMessages[0]
        }
    }

    private fun createAlwaysFinishWarning(context: Context?): SystemMessageDTO? {
        // Returns null unless the setting reads 1; a missing value counts as 0.
        return if (Settings.System.getInt(context?.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
            // Copies the link from SessionLinks with its title replaced by the button label;
            // without that link the warning has no link button.
            val link = getDeveloperSettingsLink()?.let {
                LinkDTO(
                    it.rel,
                    it.href,
                    it.type,
                    it.data,
                    context?.getString(StringResources.open_developer_settings),
                    it.disclaimer
                )
            }

            SystemMessageDTO(
                id = "alway_keep_activities_problem",
                severity = SystemMessageDTO.SeverityDTO.WARNING,
                dismissable = true,
                link = link,
                header = context?.getString(StringResources.always_finish_activities_title),
                message = context?.getString(StringResources.always_finish_activities_message)
            )
        } else null
    }

    @JvmStatic
    fun showCurrentMessage(context: Context) {
        if (!AppPrefs.showSystemMessages(context)) {
            return
        }
        // Shows nothing when messages are turned off, none is selected or its limit is reached;
        // currentMessage is then left unchanged.
        val message = currentMessage ?: return
        val max = message.maxDisplayCount
        if (max != null && message.displayCount >= max) {
            return
        }

        val builder = MaterialAlertDialogBuilder(context, StyleRes.AlertDialogTheme).apply {
            setTitle(message.header ?: context.getString(StringResources.info))
            setMessage(message.message)

            // A FATAL message offers only its link button, or no button when it has no link, and
            // cannot be cancelled.
            if (message.severity == SystemMessageDTO.SeverityDTO.FATAL) {
                message.link?.let {
                    setPositiveButton(it.title) { dialog, _ ->
                        onFatalLinkClicked(context, it, dialog)
                    }
                }
                setCancelable(false)
            } else {
                setPositiveButton(StringResources.ok) { dialog, _ ->
                    onPositiveClicked(message, context, dialog)
                }
                message.link?.let {
                    setNeutralButton(it.title) { dialog, _ ->
                        onLinkClicked(context, it, dialog)
                    }
                }
                if (message.dismissable) {
                    setNegativeButton(StringResources.do_not_show_again) { dialog, _ ->
                        onDismissClicked(message, context, dialog)
                    }
                }
            }
        }.create().apply {
            // Back still cancels non-FATAL messages, running onDialogCancelled and then
            // onDialogDismissed.
            setCanceledOnTouchOutside(false)
            setOnCancelListener { dialog ->
                onDialogCancelled(message, context, dialog)
            }
            setOnDismissListener { dialog ->
                onDialogDismissed(message, context, dialog)
            }
        }

        builder.show()
    }

    @JvmStatic
    fun popMessage(context: Context): SystemMessageDTO? {
        // Returns the message for display without a dialog. A FATAL message, or one at its limit,
        // gives null and stays current; otherwise the count rises by one, is saved, and
        // currentMessage is cleared.
        val message = currentMessage ?: return null
        val max = message.maxDisplayCount
        if (max == null || message.displayCount < max) {
            if (message.severity == SystemMessageDTO.SeverityDTO.FATAL) {
                return null
            } else {
                message.displayCount = message.displayCount.plus(1)
                saveDisplayCount(context, currentMessage)
                return currentMessage.also { currentMessage = null }
            }
        }
        return null
    }

    @JvmStatic
    fun dismissPermanently(context: Context, message: SystemMessageDTO) {
        message.displayCount = Int.MAX_VALUE
        saveDisplayCount(context, message)
        currentMessage = null
    }

    // Runs after every button handler and after a cancel, so the display is counted here once;
    // a permanent dismissal (Int.MAX_VALUE) is kept as it is.
    private fun onDialogDismissed(message: SystemMessageDTO, context: Context?, dialog: DialogInterface?) {
        if (message.displayCount != Int.MAX_VALUE) {
            message.displayCount = message.displayCount.plus(1)
        }
        saveDisplayCount(context, message)
        currentMessage = null
    }

    private fun onPositiveClicked(message: SystemMessageDTO, context: Context?, dialog: DialogInterface?) {
        currentMessage = null
    }

    private fun onDismissClicked(message: SystemMessageDTO, context: Context?, dialog: DialogInterface?) {
        // Saves the permanent mark at once; the dismiss listener then saves it again.
        message.displayCount = Int.MAX_VALUE
        saveDisplayCount(context, message)
        currentMessage = null
    }

    private fun onFatalLinkClicked(context: Context, link: LinkDTO, dialog: DialogInterface?) {
        openLink(context, link)
    }

    private fun onLinkClicked(context: Context, link: LinkDTO, dialog: DialogInterface?) {
        openLink(context, link)
    }

    private fun onDialogCancelled(message: SystemMessageDTO, context: Context?, dialog: DialogInterface?) {
        currentMessage = null
    }

    private fun getDeveloperSettingsLink(): LinkDTO? {
        return SessionLinks.getLink("android-about-developer-settings")
    }

    private fun openLink(context: Context, link: LinkDTO) {
        val uri = Uri.parse(link.href)
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
        // This check has to come before currentMessage is cleared below; after a FATAL message's
        // link opens, an activity of that type is finished.
        if(currentMessage?.severity == SystemMessageDTO.SeverityDTO.FATAL && context is BaseActionBarActivity) {
            context.finish()
        }
        currentMessage = null
    }

    private fun saveDisplayCount(context: Context?, m: SystemMessageDTO?): SystemMessageDTO? {
        // A message without an id is returned unsaved.
        val messageId = m?.id ?: return m
        displayCounts[messageId] = m.displayCount
        AppPrefs.systemMessagesJson(context, serializeDisplayCounts())
        return m
    }

    // Display counts are stored as "id::count::id::count...".
    private fun serializeDisplayCounts(): String {
        // Example: {a=1, b=2147483647} gives "a::1::b::2147483647", in HashMap iteration order.
        val sb = StringBuilder()
        var needsSeperator = false
        for (key in displayCounts.keys) {
            if (needsSeperator) {
                sb.append("::")
            } else {
                needsSeperator = true
            }
            sb.append(key)
            sb.append("::")
            sb.append(displayCounts[key])
        }
        return sb.toString()
    }

    private fun deserializeDisplayCounts(data: String) {
        displayCounts.clear()
        // Dropping trailing empty parts makes an empty string give an empty map; an odd final part
        // is ignored by the integer division, and a non-numeric count makes toInt throw
        // NumberFormatException.
        val parts = data.split("::").dropLastWhile { it.isEmpty() }
        val partCount = parts.size / 2
        for (i in 0 until partCount) {
            displayCounts[parts[i * 2]] = parts[i * 2 + 1].toInt()
        }
    }
}
