/*
 * Binds a header row by finding its header text view and two column views and storing them in the
 * fields it inherits from TableViewHolder.
 */
package app.listitems

import android.view.View
import android.widget.TextView
import com.selvelor.android.resources.view.SHBTextView
import app.R

class HeaderViewHolder(view: View) : TableViewHolder(view) {

    init {
        headerView = view.findViewById<TextView>(R.id.header)
        columnViews = listOf(
            view.findViewById<View>(R.id.column1) as SHBTextView,
            view.findViewById<View>(R.id.column2) as SHBTextView
        )
    }
}
