/*
 * Feeds a ViewPager2 one fragment per info layer, in list order and built from the layer's id,
 * with the page count following the list size.
 */
package com.selvelor.android.resources.infolayer

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO

class LoggedInInfoLayerPagerAdapter(activity: FragmentActivity, private val items : List<LoggedInInfoLayerDTO>) : FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): LoggedInInfoLayerFragment = LoggedInInfoLayerFragment.newInstance(items[position].id)
    override fun getItemCount() : Int = items.size
}
