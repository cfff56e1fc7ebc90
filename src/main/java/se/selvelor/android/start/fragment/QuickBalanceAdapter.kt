package se.selvelor.android.start.fragment

import delegates.InfoItemDelegate
import delegates.RowItemDelegate
import listing.ItemList

class QuickBalanceAdapter internal constructor() : ItemList() {
	init {
		// Registers row and info delegates so the adapter can render both item types.
		delegatesManager.addDelegate(RowItemDelegate())
		delegatesManager.addDelegate(InfoItemDelegate())
	}
}
