package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.jalvavex.JalvaVexDecoration

/** Common set-up of a style-guide item list: draws the items' card backgrounds and side spacing. */
fun RecyclerView.setupRecyclerView() {
    addItemDecoration(JalvaVexDecoration(context))
}
