package app.recycler

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    /** Keeps a changed row from flashing: the common list set-up, [recycler.RecyclerViewUtils.configure]. */
    fun disableChangeAnimations(recyclerView: RecyclerView) = recycler.RecyclerViewUtils.configure(recyclerView)
}
