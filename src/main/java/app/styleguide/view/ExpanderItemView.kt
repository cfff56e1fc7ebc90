/*
 * Renders a LabelValueItem as an expandable Compose block on top of HorizontalLabelValueView.
 * renderContent maps the model's key, additionalText, additionalTextSmall and accessory into
 * header, collapsed, expanded and trailing props, builds the expander rows from labelValueRows,
 * and hands everything to drawExpander. The model's selected flag is both read as the expanded
 * state and written back when the user toggles, so the next render reflects the toggle. A click
 * listener set through setOnClick is kept until clearModel drops it.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.AdditionalTextProps
import app.actions.BadgeProps2
import app.actions.SgaSpecialTextProps
import app.actions.ValueProps
import app.items.BaseItemModel
import app.items.LabelValueItem
import app.ui.components.drawExpander
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.Expander
import se.selvelor.android.styleguide.lib.view.atoms.HorizontalLabelValueView
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import traits.StyleConfig

class ExpanderItemView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalLabelValueView(context, attrs, defStyleAttr) {

    /**
     * Listener told about each expand or collapse toggle; it receives this view and the toggled
     * model. It stays null until setOnClick is called.
     */
    private var onClick: ((ExpanderItemView, LabelValueItem) -> Unit)? = null

    fun setOnClick(onClick: (ExpanderItemView, LabelValueItem) -> Unit) {
        this.onClick = onClick
    }

    @Composable
    override fun renderContent(model: BaseItemModel) {
        // A hard cast, so any model that is not a LabelValueItem throws ClassCastException here
        // instead of rendering nothing.
        val labelValueModel = model as LabelValueItem
        // A null selected renders collapsed, and a null enabled renders disabled, because both
        // default to false.
        val expanded = labelValueModel.selected ?: false
        val enabled = labelValueModel.enabled ?: false
        // No header is drawn when key is null. PRIMARY appearance is used only when isPrimaryValue
        // is true; false and null both give SMALL.
        val header = labelValueModel.key?.let { labelValueValuePairModel ->
            BadgeProps2(
                text = labelValueValuePairModel.text,
                contentDescription = labelValueValuePairModel.textContentDescription,
                badgeAction = ValueProps(
                    value = labelValueValuePairModel.value,
                    currency = labelValueValuePairModel.currency,
                    valueContentDescription = labelValueValuePairModel.valueContentDescription,
                    valueAppearance = if (labelValueValuePairModel.isPrimaryValue == true) ValueProps.ValueAppearance.PRIMARY else ValueProps.ValueAppearance.SMALL,
                    useValueColoring = labelValueValuePairModel.useValueColoring == true
                )
            )
        }
        // additionalText feeds the collapsed content. Its value uses the same PRIMARY or SMALL
        // rule as the header, and no collapsed content is drawn when it is null.
        val collapsedContent = labelValueModel.additionalText?.let { labelValueValuePairModel ->
            AdditionalTextProps(
                text = labelValueValuePairModel.text,
                textContentDescription = labelValueValuePairModel.textContentDescription,
                value = ValueProps(
                    value = labelValueValuePairModel.value,
                    currency = labelValueValuePairModel.currency,
                    valueContentDescription = labelValueValuePairModel.valueContentDescription,
                    valueAppearance = if (labelValueValuePairModel.isPrimaryValue == true) ValueProps.ValueAppearance.PRIMARY else ValueProps.ValueAppearance.SMALL,
                    useValueColoring = labelValueValuePairModel.useValueColoring == true
                )
            )
        }
        // additionalTextSmall feeds the expanded content, with the same null and appearance rules
        // as the collapsed content above.
        val expandedContent = labelValueModel.additionalTextSmall?.let { labelValueValuePairModel ->
            AdditionalTextProps(
                text = labelValueValuePairModel.text,
                textContentDescription = labelValueValuePairModel.textContentDescription,
                value = ValueProps(
                    value = labelValueValuePairModel.value,
                    currency = labelValueValuePairModel.currency,
                    valueContentDescription = labelValueValuePairModel.valueContentDescription,
                    valueAppearance = if (labelValueValuePairModel.isPrimaryValue == true) ValueProps.ValueAppearance.PRIMARY else ValueProps.ValueAppearance.SMALL,
                    useValueColoring = labelValueValuePairModel.useValueColoring == true
                )
            )
        }
        // The accessory becomes trailing special text. A missing badge is passed as
        // BadgeType.NONE, so createBadge always gets a non-null type.
        val trailing = labelValueModel.accessory?.let {
            SgaSpecialTextProps(
                specialText = it.text,
                contentDescription = it.textContentDescription,
                specialTextBadge = SGASpecialTextView.createBadge(
                    it.badge ?: SGASpecialTextView.BadgeType.NONE,
                    it.badgeContentDescription
                )
            )
        }
        val placeholderSpec = labelValueModel.placeholder
        // toRows is an extension reachable through the HorizontalLabelValueView companion, so
        // `with` brings it into scope and runs it on this view's context.
        val expanderItems = with(HorizontalLabelValueView) { context.toRows(labelValueModel.labelValueRows) }
        // Only the first StyleConfig trait counts; its tag becomes the expander's ElementSet, and
        // without one elements stays null.
        val styleConfig = labelValueModel.itemTraits.filterIsInstance<StyleConfig>().firstOrNull()
        // onExpandedChange stores the new state in the model before notifying the listener. The
        // listener therefore sees the updated selected value, and the next render opens or closes
        // to match.
        val expander =  Expander(
            onExpandedChange = {
                labelValueModel.selected = it
                onClick?.invoke(this, labelValueModel)
            },
            expanded = expanded,
            isEnabled = enabled,
            header = header,
            collapsedContent = collapsedContent,
            expandedContent = expandedContent,
            trailing = trailing,
            leading = null,
            items = expanderItems,
            elements = styleConfig?.tag?.let { ElementSet(TagElement(it)) }
        )
        drawExpander(expander)
    }

    /**
     * Clearing the listener before the parent clears the model stops a reused view from reporting
     * toggles to a previous owner.
     */
    override fun clearModel() {
        onClick = null
        super.clearModel()
    }

}
