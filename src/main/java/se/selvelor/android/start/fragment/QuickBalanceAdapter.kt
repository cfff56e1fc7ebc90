package se.selvelor.android.start.fragment

import delegates.InfoItemDelegate
import delegates.RowItemDelegate
import app.ui.adapter.CenteredContentItemDelegate
import listing.ItemList

class QuickBalanceAdapter internal constructor() : ItemList() {
	init {
		// Registers row, info and centered-content (intro and error message) delegates for the three item types.
		delegatesManager.addDelegate(RowItemDelegate())
		delegatesManager.addDelegate(InfoItemDelegate())
		delegatesManager.addDelegate(CenteredContentItemDelegate())
	}
}
