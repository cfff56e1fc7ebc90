package recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** The common set-up of a screen's list. */
object RecyclerViewUtils {
    /** Rows rebound with new data change in place, without the default change animation's flash. */
    fun configure(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
