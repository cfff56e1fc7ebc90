/*
 * Draws one dot per page of a ViewPager's adapter and marks the dot of the current page.
 * setViewPager must run first: it stores the pager in a lateinit field, rebuilds the dots from the
 * adapter count, registers this view as the pager's page-change listener and replays the current
 * page through onPageSelected. Each later selection gives the previous dot the unselected drawable
 * and the new dot the selected one, each with an optional animator. currentPosition carries the
 * marked index between calls. Size, margin, drawables, animators and gravity come from XML
 * attributes read once in the constructor.
 */
package com.selvelor.android.resources.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.AnimatorRes
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.ViewPager
import app.common.DimensionUtils
import app.resources.AttrIds
import app.resources.DrawableIds

/**
 * Dot indicator for the pages of a [ViewPager].
 */
class CircleIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ViewPager.OnPageChangeListener {

    private lateinit var viewpager: ViewPager

    /**
     * Both stay -1 when no AttributeSet is given, and as a layout size -1 equals MATCH_PARENT.
     */
    private var dotMargin = -1
    private var dotSize = -1
    @AnimatorRes
    private
    var selectedAnimatorRes = 0

    @AnimatorRes
    private
    var unselectedAnimatorRes = 0

    @DrawableRes
    private
    var selectedDrawable = DrawableIds.s

    @DrawableRes
    private
    var unselectedDrawable = DrawableIds.t

    /**
     * -1 means no dot is marked yet, so onPageSelected skips restoring an old dot.
     */
    private var currentPosition = -1

    /**
     * All dots share one animator of each kind, and it is retargeted on every selection.
     */
    private var selectedAnimator: Animator? = null
    private var unselectedAnimator: Animator? = null

    init {
        initAttributes(context, attrs)

        // A resource id of 0 means the attribute was absent, so the animator stays null and the ?.
        // calls skip animation.
        selectedAnimator =
            if (selectedAnimatorRes != 0) AnimatorInflater.loadAnimator(context, selectedAnimatorRes) else null

        unselectedAnimator =
            if (unselectedAnimatorRes != 0) AnimatorInflater.loadAnimator(context, unselectedAnimatorRes) else null
    }

    private fun addDot(@DrawableRes drawableRes: Int) {
        val dot = View(context)
        dot.setBackgroundResource(drawableRes)

        addView(dot, dotSize, dotSize)
        (dot.layoutParams as LinearLayout.LayoutParams).run {
            rightMargin = dotMargin
            leftMargin = dotMargin
            dot.layoutParams = this
        }
    }

    private fun addDots(count: Int) {
        removeAllViews()
        if (count > 0) {
            val currentItem = viewpager.currentItem
            for (i in 0 until count) {
                // For example, 4 pages with currentItem 2 give unselected, unselected, selected,
                // unselected.
                if (currentItem == i) addDot(selectedDrawable) else addDot(unselectedDrawable)
            }
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, AttrIds.M).run {
                dotMargin = getDimensionPixelSize(AttrIds.S, DimensionUtils.dpToPx(context, 3))
                dotSize = getDimensionPixelSize(AttrIds.T, DimensionUtils.dpToPx(context, 10))
                selectedAnimatorRes = getResourceId(AttrIds.N, 0)
                unselectedAnimatorRes = getResourceId(AttrIds.O, 0)
                selectedDrawable = getResourceId(AttrIds.P, DrawableIds.s)
                unselectedDrawable = getResourceId(AttrIds.Q, DrawableIds.t)

                // A missing gravity attribute reads -1 and falls back to centring the dots both
                // ways.
                getInt(AttrIds.R, -1).also {
                    gravity = if (it < 0) Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL else it
                }
                recycle()
            }
        }
    }

    private fun stopAnimators(vararg animators: Animator?) {
        animators.forEach {
            it?.run {
                // end() sets the animator's final values before cancel(), so a dot cut off
                // mid-animation is not left halfway when the animator is retargeted.
                if (isRunning) {
                    end()
                    cancel()
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {
        viewpager.adapter?.let {
            val totalDots = it.count
            if (totalDots > 0) {
                stopAnimators(selectedAnimator, unselectedAnimator)

                // getChildAt returns null for indexes outside the children, so a stale or -1
                // position is skipped. For example, moving from 1 to 3 resets dot 1, marks dot 3
                // and stores 3.
                val currentDot = getChildAt(currentPosition)
                if (currentPosition >= 0 && currentDot != null) {
                    currentDot.setBackgroundResource(unselectedDrawable)
                    unselectedAnimator?.setTarget(currentDot)
                    unselectedAnimator?.start()
                }

                val selectedDot = getChildAt(position)
                if (selectedDot != null) {
                    selectedDot.setBackgroundResource(selectedDrawable)
                    selectedAnimator?.setTarget(selectedDot)
                    selectedAnimator?.start()
                }
                currentPosition = position
            }
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewpager = viewPager

        viewPager.adapter?.let {
            // Reset because the dots are rebuilt. Removing before adding keeps one registration
            // when this is called again for the same pager. With no adapter, only the pager is
            // stored.
            currentPosition = -1
            addDots(it.count)

            viewPager.apply {
                removeOnPageChangeListener(this@CircleIndicatorView)
                addOnPageChangeListener(this@CircleIndicatorView)
                onPageSelected(viewPager.currentItem)
            }
        }
    }

    companion object
}
