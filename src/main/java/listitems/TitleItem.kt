package listitems

import android.view.View
import android.view.ViewGroup
import adapter.ThreadAdapter
import com.selvelor.android.resources.view.SHBTextView
import listdata.TitleData

/** A heading row. */
class TitleItem : ThreadAdapter.Item<TitleData> {
    override fun createView(parent: ViewGroup, data: TitleData): View = SHBTextView(parent.context).apply {
        text = data.title
        textSize = 20f
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
