/*
 * Button showing a text label. When pressed, it reports a navigation press event for showing the
 * quick balance through the callback from setProps. Before setProps it shows no text and a press
 * does nothing.
 */
package ui.banking

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ImageTextBinding
import app.resources.LayoutIds
import app.resources.StringIds
import content.AnalyticsEventTrigger
import se.selvelor.android.analytics.SHBAnalyticsEvent
import se.selvelor.android.analytics.SHBAnalyticsEventAction
import se.selvelor.android.analytics.SHBAnalyticsEventCategory
import se.selvelor.android.analytics.SHBAnalyticsEventLabel

class QuickBalanceButton(ctx: Context) : ConstraintLayout(ctx) {
    /**
     * The binding is created while properties are initialized, before init runs, so init can
     * already reach binding.text.
     */
    private val binding = ImageTextBinding.bind(inflate(context, LayoutIds.quickBalanceButton, this))

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.text.text = null
        // An empty listener makes the view clickable before any props arrive.
        setOnClickListener { }

    }

    fun setProps(props: AnalyticsEventTrigger) {
        binding.text.text=props.label
        // The label is joined with a localized description, e.g. label "A" and description "B"
        // give "A, B".
        contentDescription = String.format("%s, %s", props.label, resources.getString(StringIds.quickBalanceButtonDescription))
        setOnClickListener {
            // If onEvent is null, a press does nothing; otherwise each press sends a new event
            // object.
            props.onEvent?.invoke(SHBAnalyticsEvent(
                    SHBAnalyticsEventCategory.NAVIGATION,
                    SHBAnalyticsEventAction.PRESS,
                    SHBAnalyticsEventLabel.LABEL_QUICK_BALANCE_SHOW_BALANCE
            ))
        }
    }
}
