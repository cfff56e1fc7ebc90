package pager

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator

/** The pages of a tab bar: the pager's adapter, with the strategy that names each page's tab. */
abstract class PagerAdapterProps : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract val mediator: TabLayoutMediator.TabConfigurationStrategy
}
