package com.selvelor.android.resources.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.bottomsheet.BottomNavigationItem

/**
 * The bottom navigation bar; [itemList] holds the items it shows, which the "more" sheet leaves out.
 */
class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val itemList = mutableListOf<BottomNavigationItem>()
}
