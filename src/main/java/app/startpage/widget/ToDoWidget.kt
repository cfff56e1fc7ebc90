/*
 * Builds the start page to-do section from user tasks. getItems wraps the untyped data in a
 * StartPageToDoWidgetDTO and then chooses between an empty list while loading, a header with the
 * title when there are no tasks, or the task rows. Each task becomes a badge item whose badge
 * text, accessibility label and click action depend on its task type. The click actions navigate
 * first and then send an analytics event, and unknown types get a no-op. The header row is added
 * in front only when at least one row exists.
 */
package app.startpage.widget

import androidx.navigation.Navigation
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.ColoredItem
import app.styleguide.view.Menu2ItemView
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageToDoWidgetDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTaskDTO
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTaskType
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTaskType.CONFIRM_PAYMENTS
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTaskType.MESSAGING
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTaskType.REJECTED_PAYMENTS
import com.selvelor.mobile.android.fipriv.widgets.domain.StartPageUserTasksDTO
import se.selvelor.android.analytics.SHBAnalyticsConstants
import se.selvelor.android.analytics.SHBAnalyticsEventLabel
import se.selvelor.android.styleguide.lib.compose.models.data.BadgeText
import startpage.BaseWidgetBuilder

class ToDoWidget(
        private val activity: BaseActionBarActivity,
        private val data: Any?,
        private val title: String?,
        private val loading: Boolean
) : BaseWidgetBuilder() {

    private var header: String

    init {
        header = activity.getString(R.string.widget_todo_header)
    }

    fun getItems(): List<BaseItemModel> {
        // The safe cast passes null to the wrapper when data is missing or of another type, so
        // getItems never throws on unexpected data.
        val todoData = StartPageToDoWidgetDTO(data as? StartPageUserTasksDTO)
        val userTasks = todoData.notifications?.userTasks
        // While loading the widget stays empty, even when tasks are already known
        return when {
            loading -> mutableListOf()
            // The title parameter is only used here, as the second argument to createHeader.
            userTasks == null -> createHeader(header, title)
            else -> buildItems(todoData)
        }
    }

    private fun buildItems(data: StartPageToDoWidgetDTO): List<BaseItemModel> {
        val items = mutableListOf<BaseItemModel>()
        // An empty task list returns no items at all, not even the header. This differs from the
        // null case, which shows the header.
        if (data.notifications?.userTasks?.isEmpty() == true) return items

        // Each task maps to exactly one row in its original order. A null badge or title becomes
        // an empty string, so no task is dropped.
        data.notifications?.userTasks?.mapTo(items) { dto ->
            val badge = BadgeText(dto.badge ?: "", getTaskLabel(dto.type))
            // The label joins the accessibility prefix and the task title with the "%s %s"
            // pattern. For example, a prefix "Open" and a title "Payments" give "Open Payments".
            BadgeItem(
                    key = dto.title ?: "",
                    badge = badge,
                    onItemClicked = getTaskAction(dto),
                    label = String.format(
                            ANDROID_ACCESSIBILITY_TEXT,
                            activity.getString(R.string.accessibility_widget_open_todo),
                            dto.title ?: ""
                    )
            )
        }

        // After the early return above this list is non-empty, so the header always ends up at
        // index 0 here.
        items.takeIf { it.size > 0 }?.add(0, ColoredItem(header))
        return items
    }

    /**
     * The second badge text depends on the task type. A null or unlisted type gets an empty
     * string.
     */
    private fun getTaskLabel(type: StartPageUserTaskType?) = when (type) {
        CONFIRM_PAYMENTS -> activity.getString(R.string.accessibility_payment_to_authorise)
        REJECTED_PAYMENTS -> activity.getString(R.string.accessibility_rejected_payments)
        MESSAGING -> activity.getString(R.string.accessibility_new_messages)
        else -> ""
    }

    /**
     * Returns the click handler the BadgeItem calls. Each known type navigates the start page's
     * nav host to its own destination and then sends its own analytics label, while any other
     * type, including null, returns a handler that does nothing.
     */
    private fun getTaskAction(dto: StartPageUserTaskDTO): (Menu2ItemView, BadgeItem) -> Unit = when {
        dto.type == CONFIRM_PAYMENTS -> {
            { _, _ ->
                Navigation.findNavController(activity, R.id.fragment_startpage)
                        .navigate(R.id.action_startPageFragment_to_pendingPaymentsFragment)
                SHBAnalyticsConstants
                        .eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_WIDGET_TODO_CONFIRM_PAYMENT.rawValue)
                        .send()
            }
        }
        dto.type == REJECTED_PAYMENTS -> {
            { _, _ ->
                Navigation.findNavController(activity, R.id.fragment_startpage)
                        .navigate(R.id.action_global_futurePaymentsFragment)
                SHBAnalyticsConstants
                        .eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_WIDGET_TODO_REJECTED_PAYMENT.rawValue)
                        .send()
            }
        }
        dto.type == MESSAGING -> {
            { _, _ ->
                Navigation.findNavController(activity, R.id.fragment_startpage)
                        .navigate(R.id.message_nav_graph)
                SHBAnalyticsConstants
                        .eventNavigationStartPageIcon(SHBAnalyticsEventLabel.LABEL_WIDGET_TODO_MESSAGE.rawValue)
                        .send()
            }
        }
        else -> { _, _ -> }
    }

    companion object {
        /**
         * Format for the row's accessibility label: two strings separated by a single space.
         */
        private const val ANDROID_ACCESSIBILITY_TEXT = "%s %s"
    }

}
