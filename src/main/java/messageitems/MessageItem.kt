package messageitems

import android.view.View
import android.view.ViewGroup
import adapter.ThreadAdapter
import com.selvelor.android.resources.view.ExpandableSection

/**
 * A message in its section: when it was sent (and, in a conversation, by whom) above its title and
 * body.
 */
class MessageItem : ThreadAdapter.Item<MessageData> {
    override fun createView(parent: ViewGroup, data: MessageData): View = ExpandableSection(parent.context).apply {
        val m = data.message
        val label = if (data.notice) m.creationTime else listOfNotNull(m.creationTime, m.origin).joinToString(" ")
        addPlainRow(label.orEmpty(), *listOfNotNull(m.title, m.body).toTypedArray())
    }
}
