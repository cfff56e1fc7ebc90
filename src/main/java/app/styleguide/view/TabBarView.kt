/*
 * Hosts a TabLayout bound to a ViewPager2, either the one in the inflated layout or an external
 * appBarViewPager. setProps installs the adapter, swaps in a new TabLayoutMediator so only one
 * stays attached, and then applies a style if one is given. setStyle switches between an inset
 * look and the normal look. The normal branch restores the indicator, gravity and margins captured
 * from the layout at construction, undoing what the inset branch changed, including tabs hidden
 * for a single page.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.TabPagerBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pager.PagerAdapterProps
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources

class TabBarView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Input for setProps; a null tabStyle keeps whichever style was applied before.
     */
    data class Props(val pagerAdapter: PagerAdapterProps,
                     val selectedTab: Int? = null,
                     val tabStyle: TabBarStyle? = null)

    enum class TabBarStyle {
        NORMAL, INSET
    }

    private val binding = TabPagerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Captured once from the inflated layout so that the NORMAL style can restore them after INSET
     * has replaced them.
     */
    private val defaultIndicator = binding.tabLayout.tabSelectedIndicator
    private val defaultIndicatorGravity = binding.tabLayout.tabIndicatorGravity
    private val defaultTabTopMargin = (binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin
    private val defaultPagerTopMargin = (binding.viewPager.layoutParams as ConstraintLayout.LayoutParams).topMargin

    /**
     * Kept so that each setProps call can detach the previous mediator before attaching a new one.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Colors and the indicator are set on the tab layout, and margins on the tab layout and on the
     * layout's own pager. Both branches end with a full-width indicator.
     */
    private fun setStyle(style: TabBarStyle) {
        val tabLayout = binding.tabLayout

        when (style) {
            TabBarStyle.INSET -> {
                tabLayout.setBackgroundColor(tabLayout.context.getColor(ColorResources.greyEEEEEE))
                tabLayout.setTabTextColors(
                    tabLayout.context.getColor(ColorResources.blue_link),
                    tabLayout.context.getColor(ColorResources.grey_icon)
                )
                tabLayout.setSelectedTabIndicatorColor(tabLayout.context.getColor(ColorResources.inset_tab_indicator))
                tabLayout.setSelectedTabIndicator(ContextCompat.getDrawable(tabLayout.context, DrawableResources.component_tab_layout_indicator_inset))
                tabLayout.setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_STRETCH)
                tabLayout.setTabRippleColorResource(ColorResources.light_blue_alternative)

                // The page count is read from whichever pager is in use, but the margins below are
                // applied to the layout's own pager.
                val viewPager = appBarViewPager ?: binding.viewPager
                var paddingTop = tabLayout.resources.getDimensionPixelSize(DimenResources.height_of_tab_layout_insetted)

                // Example: a single page hides the tabs and gives the pager a small top margin
                // instead of the inset tab height.
                if (viewPager.adapter?.itemCount == 1) {
                    // When we have one tab, hide tab_layout and use only viewpager instead
                    binding.tabLayout.visibility = GONE
                    paddingTop = tabLayout.resources.getDimensionPixelSize(DimenResources.small_element_spacing)
                }

                (binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Only the top margin changes; left, right and bottom keep their current
                    // values.
                    setMargins(leftMargin, tabLayout.resources.getDimensionPixelSize(DimenResources.small_element_spacing), rightMargin, bottomMargin)
                }

                (binding.viewPager.layoutParams as
                        ConstraintLayout.LayoutParams).apply {
                    setMargins(leftMargin, paddingTop, rightMargin, bottomMargin)
                }
            }

            TabBarStyle.NORMAL -> {
                tabLayout.setBackgroundColor(tabLayout.context.getColor(ColorResources.white))
                tabLayout.setTabTextColors(
                    tabLayout.context.getColor(ColorResources.black),
                    tabLayout.context.getColor(ColorResources.black)
                )
                tabLayout.setSelectedTabIndicatorColor(tabLayout.context.getColor(ColorResources.grey_icon))
                tabLayout.setTabRippleColorResource(ColorResources.light_black_alternative)
                tabLayout.setSelectedTabIndicator(defaultIndicator)
                tabLayout.setSelectedTabIndicatorGravity(defaultIndicatorGravity)
                // Shows again any tabs hidden by an earlier INSET style with one page.
                tabLayout.visibility = VISIBLE

                (binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(leftMargin, defaultTabTopMargin, rightMargin, bottomMargin)
                }

                (binding.viewPager.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(leftMargin, defaultPagerTopMargin, rightMargin, bottomMargin)
                }
            }
        }

        tabLayout.setTabIndicatorFullWidth(true)
    }

    /**
     * When set, this view pager is used instead of the one in [binding].
     */
    var appBarViewPager: ViewPager2? = null

    /**
     * appBarViewPager must be set before this call to take effect. The style is applied after the
     * adapter is set, so the INSET single-page check sees the new page count.
     */
    fun setProps(props: Props) {

        props.apply {

            // Old tabs are removed before the new mediator fills the tab layout from the adapter.
            binding.tabLayout.removeAllTabs()

            val viewPager = appBarViewPager ?: binding.viewPager
            viewPager.adapter = pagerAdapter
            // Detaching the old mediator stops it from reacting to the previous pager and adapter.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(binding.tabLayout, viewPager, pagerAdapter.mediator).also { it.attach() }
        }

        props.tabStyle?.let { tabStyle ->
            setStyle(tabStyle)
        }
    }

    fun reset() {

    }
}
