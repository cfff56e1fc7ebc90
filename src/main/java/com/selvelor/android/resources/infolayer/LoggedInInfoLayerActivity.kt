/*
 * Shows a set of info pages taken from the view model's state in a pager with tabs. The screen is
 * built only when the state is Success, with one page per data value. Users can neither swipe nor
 * tap tabs, so selectNextTab is the only way to move forward, and it closes the activity after the
 * last page.
 */
package com.selvelor.android.resources.infolayer

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import databinding.LoggedInInfoLayerBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LoggedInInfoLayerActivity : AppCompatActivity() {

    private val viewModel by viewModels<LoggedInInfoLayerViewModel>()
    private val binding by lazy { LoggedInInfoLayerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Collects only while the activity is at least STARTED. Each Success rebuilds the adapter
        // and mediator. Every other state is ignored.
        viewModel.state.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach { state ->
            when (state) {
                is LoggedInInfoLayerState.Success -> setupTabs(state.data.values.toList())
                else -> {
                }
            }
        }.launchIn(lifecycleScope)
    }

    private fun setupTabs(listOfInfo: List<LoggedInInfoLayerDTO>) {
        // A single page hides the tab strip; two or more pages show it.
        val areTabsVisible = listOfInfo.size > 1
        binding.infoLayerTabLayout.visibility = when (areTabsVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        binding.infoLayerViewPager.apply {
            // With swiping off, the page changes only when a tab is selected, which the attached
            // mediator passes on to the pager.
            isUserInputEnabled = false
            adapter = LoggedInInfoLayerPagerAdapter(this@LoggedInInfoLayerActivity, listOfInfo)
        }

        TabLayoutMediator(
            binding.infoLayerTabLayout, binding.infoLayerViewPager, ::disableTabClick
        ).attach()
    }

    /**
     * This is the mediator's per-tab setup callback; position is unused.
     */
    private fun disableTabClick(tab: TabLayout.Tab, position: Int) {
        tab.view.isClickable = false
    }

    fun selectNextTab() {
        val currentTab = binding.infoLayerTabLayout.selectedTabPosition
        // With three tabs, positions 0 and 1 advance and position 2 finishes the activity. If no
        // tab is selected, the position is -1, so tab 0 is selected.
        if (currentTab < binding.infoLayerTabLayout.tabCount - 1) {
            val nextTab = currentTab + 1
            binding.infoLayerTabLayout.selectTab(binding.infoLayerTabLayout.getTabAt(nextTab))
        } else {
            finish()
        }
    }

    companion object
}
