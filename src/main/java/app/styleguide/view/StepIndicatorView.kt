/*
 * Draws a row of step circles joined by spacers inside the inflated page-heading layout, with an
 * optional heading and description text. setSteps uses a plain layout for up to five steps, where
 * every step gets its own circle and completed steps show no number. For more steps it uses a
 * collapsed five-slot layout: collapsedStepCount finds the slot that holds the current step and
 * stepLabel fills each slot. Every circle and spacer is appended to the same LinearLayoutCompat,
 * and its size and background come from comparing its index with the current index. Views are only
 * ever appended, so reset() must clear the container before steps are set again.
 */
package app.styleguide.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.jalvavex.JalvaVexAware
import app.items.PageHeadingItem
import app.ui.binding.PageHeadingBinding
import components.Block
import se.selvelor.android.styleguide.lib.view.SGPageHeading2View
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources
import app.resources.LayoutIds
import res.NumpadStrings
import app.resources.ViewIds

/**
 * This view is a step indicator that displays the current step in a process.
 *
 * With more than five steps, the indicator is collapsed to five positions
 * around the current step. The current step is displayed larger.
 */
class StepIndicatorView(context: Context) : ConstraintLayout(context), JalvaVexAware {

    /**
     * Drawable ids for the four step states and the two spacer gradients; stepBackground and
     * addSpacer choose among them.
     */
    private val currentStepBackground = DrawableResources.component_step_indicator_current_step_background_shape_border_border888888
    private val upcomingStepBackground = DrawableResources.component_step_indicator_following_step_background_shape
    private val completedEmptyStepBackground = DrawableResources.component_step_indicator_completed_step_empty_indication_background_shape
    private val completedStepBackground = DrawableResources.component_step_indicator_completed_step_background_shape
    private val spacerBackgroundStart = DrawableResources.spacer_background_step_indicator_shape_lavender_to_white
    private val spacerBackgroundEnd = DrawableResources.spacer_background_step_indicator_shape_white_to_lavender
    /**
     * Sizes are read in pixels as floats and truncated with toInt() when used; the current step
     * uses the larger currentStepSize.
     */
    private val stepSize = resources.getDimension(DimenResources.variable_step_size)
    private val currentStepSize = resources.getDimension(DimenResources.variable_step_current_size)

    /**
     * Inflated and attached to this view at construction; heading, linearLayout and textView all
     * come from it.
     */
    private val binding = PageHeadingBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Adds 2n - 1 children that alternate step, spacer, step. Example: n = 3 and current = 2 give
     * step 1 with no label, spacer 2, step 2 labelled "2", spacer 3, step 3 labelled "3". Zero
     * steps gives an empty range and adds nothing.
     */
    private fun addSmallSteps(stepCount: Int, currentStep: Int) {
        for (i in 1..stepCount + stepCount - 1) {
            if (i % 2 == 0) {
                // A spacer takes the index of the step that follows it
                addSpacer(i / 2 + 1, currentStep)
            } else {
                // Odd i maps to steps 1, 2, 3 and so on. Steps before the current one get an empty
                // label, which makes stepBackground pick the empty completed shape.
                val step = (i + 1) / 2
                addStep(step, currentStep, if(step >= currentStep) step.toString() else "" )
            }
        }
    }

    /**
     * Returns the slot, 1 to 5, that the current step takes in the collapsed row. Example with 8
     * steps: current 1 or 2 stays 1 or 2, 3 to 6 give 3, 7 gives 4 and 8 gives 5.
     */
    private fun collapsedStepCount(stepCount: Int, currentStep: Int): Int {
        return if (currentStep < 3) {
            currentStep // No replacement with dotdotdot necessary
        } else if (currentStep == stepCount) {
            5
        } else {
            if (currentStep > (stepCount - 2)) {
                4
            } else {
                3
            }
        }
    }

    /**
     * This helper and the three after it receive the current step's collapsed slot as their step
     * argument, not the slot being drawn, so each label depends on where the current step sits.
     */
    private fun firstStepLabel(step: Int): String = if (step == 1) "1" else ""

    /**
     * A slot of 2 or less gives "2". Beyond that the label is an ellipsis, unless the current step
     * is 3, which gives an empty label.
     */
    private fun earlyStepLabel(step: Int, currentStep: Int): String {
        return if (step <= 2) {
            "2"
        } else {
            when {
                currentStep == 3 -> ""
                else -> "\u2026" // Ellipsis
            }
        }
    }

    /**
     * When the current step sits in slot 3, that slot shows its number; when it sits before slot
     * 3, the label is "3"; when it sits after, the label is empty.
     */
    private fun middleStepLabel(step: Int, currentStep: Int): String {
        return if (step == 3) {
            currentStep.toString()
        } else {
            when {
                step < 3 -> "3"
                else -> ""
            }
        }
    }

    /**
     * While the current step is more than two before the last, the label is an ellipsis; otherwise
     * it is the second-to-last number when the slot is 4 or less. Example with 8 steps: current 6
     * or 7 gives "7", and current 8 (slot 5) gives an empty label.
     */
    private fun lateStepLabel(step: Int, stepCount: Int, currentStep: Int): String {
        return if (currentStep < stepCount - 2) {
            "\u2026"
        } else {
            when {
                step <= 4 -> (stepCount - 1).toString()
                else -> ""
            }
        }
    }

    /**
     * Slot 5 always shows the total. Example with 8 steps and current 5 (slot 3): the labels are
     * empty, ellipsis, "5", ellipsis, "8".
     */
    private fun stepLabel(step: Int, collapsedCount: Int, stepCount: Int, currentStep: Int): String {
        return when (step) {
            1 -> {
                firstStepLabel(collapsedCount)
            }
            2 -> {
                earlyStepLabel(collapsedCount, currentStep)
            }
            3 -> {
                middleStepLabel(collapsedCount, currentStep)
            }
            4 -> {
                lateStepLabel(collapsedCount, stepCount, currentStep)
            }
            5 -> {
                stepCount.toString()
            }
            else -> ""
        }
    }

    /**
     * Adds nine children, five steps and four spacers. j is bumped after each step, so each spacer
     * gets the index of the step after it, and both kinds are compared with collapsedCount rather
     * than currentStep.
     */
    private fun addLargeSteps(stepCount: Int, currentStep: Int) {
        val collapsedCount = collapsedStepCount(stepCount, currentStep)
        var j = 1
        for (i in 1..9) {
            if (i % 2 == 0) {
                addSpacer(j, collapsedCount)
            } else {
                addLabeledStep(j, collapsedCount, stepCount, currentStep)
                j++
            }
        }
    }

    /**
     * A spacer whose index is after the current index gets the end gradient; all others get the
     * start gradient. Zero width with weight 1 makes spacers share equally the width left over
     * after the fixed-size steps.
     */
    private fun addSpacer(i: Int, currentStep: Int) {
        val spacer = LinearLayoutCompat(context)
        spacer.setBackgroundResource(if (i > currentStep) spacerBackgroundEnd else spacerBackgroundStart)
        spacer.setPadding(0, 0, 0, 0)

        val layoutParams = LinearLayoutCompat.LayoutParams(0, stepSize.toInt())

        layoutParams.weight = 1.0f
        layoutParams.setMargins(0, 0, 0, 0)
        spacer.layoutParams = layoutParams

        binding.linearLayout.addView(spacer)
    }

    /**
     * A completed step with an empty label gets the empty-indication shape, so in the plain layout
     * every completed step uses it.
     */
    private fun stepBackground(step: Int, currentStep: Int, isEmptyLabel: Boolean): Int {
        return when {
            step == currentStep -> currentStepBackground
            step < currentStep -> if (isEmptyLabel) completedEmptyStepBackground else completedStepBackground
            else -> upcomingStepBackground
        }
    }

    /**
     * Inflated without a parent and added afterwards, so the layout params are set after addView.
     * Weight 0 keeps each step at its fixed size, and steps up to and including the current index
     * get the active text color.
     */
    @SuppressLint("InflateParams")
    private fun addStep(i: Int, currentStep: Int, text: String) {
        val step: View = View.inflate(context, LayoutIds.step_indicator_view, null)
        val stepText = step.findViewById<SGATextView>(ViewIds.stepText)
        stepText.text = text
        stepText.setTextColor(ContextCompat.getColor(context, if (i <= currentStep) ColorResources.step_text_active else ColorResources.grey_icon))

        step.setBackgroundResource(stepBackground(i, currentStep, text.isEmpty()))
        binding.linearLayout.addView(step)

        val stepSize = (if (i == currentStep) currentStepSize else stepSize).toInt()
        val layoutParams = LinearLayoutCompat.LayoutParams(stepSize, stepSize)
        layoutParams.weight = 0.0f
        step.layoutParams = layoutParams
    }

    /**
     * Passes the collapsed slot as the current index, so the slot that holds the current step is
     * drawn large with the current background.
     */
    private fun addLabeledStep(i: Int, collapsedCount: Int, stepCount: Int, currentStep: Int) {
        addStep(i, collapsedCount, stepLabel(i, collapsedCount, stepCount, currentStep))
    }

    /**
     * The content description gets current and total as format arguments. Example: 5 steps use the
     * plain layout and 6 steps use the collapsed one.
     */
    fun setSteps(stepCount: Int, currentStep: Int) {

        binding.linearLayout.contentDescription = resources.getString(NumpadStrings.page_heading_step_indicator_content_description,currentStep, stepCount)

        // If the number of steps is bigger than 5 we display the current step as the big current step
        if (stepCount > 5) {
            addLargeSteps(stepCount, currentStep)
        } else {
            addSmallSteps(stepCount, currentStep)
        }
    }

    /**
     * Returns true for every position.
     */
    override fun drawsPosition(position: JalvaVexAware.Position): Boolean {
        return true
    }

    fun getPageHeading() : SGPageHeading2View {
        return binding.heading
    }

    fun getStepIndicatorContainer() : LinearLayoutCompat {
        return binding.linearLayout
    }

    /**
     * Null or empty text hides the description view; any other text is shown.
     */
    fun setStepDescription(it: String?) {
        if(!it.isNullOrEmpty()) {
            binding.textView.text = it
            binding.textView.visibility = View.VISIBLE
        } else {
            binding.textView.visibility = View.GONE
        }
    }

    /**
     * Clears the steps and the description and hides the text view; the heading is left as it is.
     */
    fun reset() {
        binding.linearLayout.removeAllViews()
        binding.linearLayout.contentDescription = null
        binding.textView.visibility = View.GONE
    }
    /**
     * A null argument leaves the current heading unchanged; otherwise the heading's padding is set
     * to none.
     */
    fun setPageheading(props: PageHeadingItem?) {
        props?.let {
            binding.heading.setProps(it.withPadding(Block.Padding.NoPadding))
        }
    }
}
