package app.bottomsheet

import androidx.lifecycle.ViewModel

/**
 * Activity-scoped list of the bottom navigation items, in the order they are shown.
 */
class BottomNavigationData : ViewModel() {
    private val items = ArrayList<BottomNavigationItem>()

    fun getItems(): ArrayList<BottomNavigationItem> = items
}
