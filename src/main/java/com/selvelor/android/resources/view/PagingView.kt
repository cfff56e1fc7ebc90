/*
 * Shows an optional title, a ViewPager with a dot indicator, and an optional subtitle, all from a
 * PagingDTO. bind attaches the caller's adapter and page listener and keeps the listener. reset
 * removes that listener and hides both texts, so calling reset between binds keeps a single
 * listener on the pager.
 */
package com.selvelor.android.resources.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.resources.LayoutIds
import app.ui.binding2.PagerHeaderBinding
import app.viewutil.resetTextView
import com.selvelor.android.resources.domain.PagingDTO

class PagingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var pageListener: ViewPager.SimpleOnPageChangeListener? = null
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val binding = PagerHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        inflater.inflate(LayoutIds.N, this, true)
    }

    fun reset() {
        pageListener?.also {
            binding.viewPager.removeOnPageChangeListener(it)
        }
        pageListener = null
        resetTextView(binding.titleView, View.GONE)
        resetTextView(binding.subtitleView, View.GONE)
    }

    fun bind(
        dto: PagingDTO,
        position: Int,
        pagerAdapter: PagerAdapter,
        listener: ViewPager.SimpleOnPageChangeListener
    ) {

        dto.leadingText?.let {
            binding.titleView.visibility = View.VISIBLE
            binding.titleView.text = it
        }

        // The page list is only a presence check; without it no adapter is set. The indicator is
        // linked before currentItem changes, so a page change this causes reaches it. A position
        // below 0 keeps the pager's current page.
        dto.pages?.let { pages ->
            binding.viewPager.run {
                adapter = pagerAdapter
                binding.indicatorView.setViewPager(this)
                if (position > -1) currentItem = position
            }
        }

        dto.trailingText?.let {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.text = it
        }

        // The listener is added even when pages is null.
        binding.viewPager.addOnPageChangeListener(listener)
        pageListener = listener
    }

}
