/*
 * Two-column variant that fills TableViewHolder's header and column fields from the layout ids
 * header, column1 and column2.
 */
package app.listitems

import android.view.View
import com.selvelor.android.resources.view.SHBTextView
import res.R

class TwoColumnTableViewHolder(view: View) : TableViewHolder(view) {

    init {
        headerView = view.findViewById(R.id.header)
        columnViews = listOf(
            view.findViewById<SHBTextView>(R.id.column1),
            view.findViewById<SHBTextView>(R.id.column2)
        )
    }
}
