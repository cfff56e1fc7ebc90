package se.selvelor.android.styleguide.lib.engine2.models

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Override to disable vertical scroll of inner recycler view
 */
private class SGTabLayoutModelDisableRecycleViewScroll1 :
    LinearLayoutManager(null) {

    /**
     * Always false, so a list using this manager never scrolls vertically itself.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
