/*
 * Renders a bound SwitchItem as a composed SwitchBlock, with the model's checked flag as the
 * single store of switch state. Toggling through the compose switch writes checked and calls the
 * model's onSwitchChanged with this view. As a CompoundButton listener, the view also announces
 * the model's state, then invokes onViewModelChanged between calls that disable and re-enable
 * itself. Both the spoken hint and the added click action come from localized NumpadStrings
 * resources.
 */
package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CompoundButton
import androidx.compose.runtime.Composable
import app.actions.AdditionalTextProps
import app.actions.SgaSpecialTextProps
import app.actions.SgaSpecialTextProps.SpecialTextBadge
import app.actions.SgaSpecialTextProps.SpecialTextBadge.BadgeType
import app.actions.SgaSwitchProps
import app.compose.view.StyleGuideComposeView
import traits.StyleConfig
import app.items.BaseItemModel
import app.items.SwitchItem
import res.NumpadStrings
import app.ui.components.switchComponent
import app.ui.element.ElementSet
import app.ui.element.TagElement
import components.SwitchBlock
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView

class SGSwitch2View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr),
        CompoundButton.OnCheckedChangeListener {

    /**
     * Evaluated on each read, so it is null whenever the bound model is absent or not a
     * SwitchItem.
     */
    private val model: SwitchItem?
        get() = styleGuideModel as? SwitchItem


    /**
     * Receives this view and the model's checked value each time onCheckedChanged fires.
     */
    var onViewModelChanged: ((View, Boolean) -> Unit)? = null

    /**
     * Checked state lives in the bound model's checked flag. With no SwitchItem bound, it reads
     * false and writes are dropped.
     */
    var isChecked: Boolean
        get() = model?.checked == true
        set(value) {
            model?.checked = value
        }

    /**
     * The hint is the leading icon (or the key when the icon is null), a period and a line break,
     * then the localized on or off text with a period. The state comes from checked at the time
     * the hint is built.
     */
    private fun createNewHint(model: SwitchItem): String {
        // For example, with no leading icon, key "wifi" and checked true, the hint is "wifi.", a
        // newline, then the on string followed by ".".
        return StringBuilder().apply {
            append(model.leadingIcon ?: model.key)
            append(".")
            appendLine()
            append("${resources.getString(if (model.checked) NumpadStrings.accessibilitySwitchOn else NumpadStrings.accessibilitySwitchOff)}.")
        }.toString()
    }

    /**
     * Only changes isEnabled when the accessibility service and touch exploration are both off.
     * Otherwise the enabled state is left as it is.
     */
    private fun setSwitchEnabled(enabled: Boolean) {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (!accessibilityManager.isEnabled) {
            if (!accessibilityManager.isTouchExplorationEnabled) {
                isEnabled = enabled
            }
        }
    }


    @Composable
    override fun renderContent(model: BaseItemModel) {
        when (model) {
            is SwitchItem -> {
                switchComponent(getSwitchComposeModel(model))
            }
        }
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // The announced state comes from the model's checked flag, not from the listener argument.
        announceForAccessibility(resources.getString(if (this.isChecked) NumpadStrings.accessibilitySwitchOn else NumpadStrings.accessibilitySwitchOff))
        // The callback runs while the view is disabled and the view is re-enabled afterwards. This
        // bracketing is skipped when accessibility is on.
        setSwitchEnabled(false)
        // A hard cast: it throws if no SwitchItem is bound.
        onViewModelChanged?.invoke(this, (styleGuideModel as SwitchItem).checked)
        setSwitchEnabled(true)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Labels the click action with the localized toggle text.
        info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK, resources.getString(NumpadStrings.accessibilityToggle)))
    }

    @Composable
    fun getSwitchComposeModel(model: SwitchItem, enabled: Boolean = true): SwitchBlock {
        val selected = model.checked
      // Only the first StyleConfig trait counts. Its tag, for example "main", gives the test tag
      // "Switch atom, main", and with no tag the test tag is null.
      val styleConfig = model.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull()
      val switchId = styleConfig?.tag
      val switchAtomText = if (switchId != null)
        "Switch atom, $switchId"
      else
        null

        // enabled defaults to true. The switch action sets checked before onSwitchChanged runs, so
        // the listener sees the new state.
        return SwitchBlock(
                switch = SgaSwitchProps(
                        isChecked = selected,
                        isEnabled = enabled,
                        switchAction = {
                            model.checked = it
                            model.onSwitchChanged?.invoke(this, model)
                        },
                        actionContentDescription = createNewHint(model),
                        testTag = switchAtomText
                ),
                key = model.key,
                background = model.background,
                subtext = model.subtitle,
                icon = model.title,
                labelStyle = model.subtitle.let { subtitle ->
                    AdditionalTextProps(
                            subtitle ?: "",
                            model.trailingText
                    )
                }.takeIf {
                    // labelStyle is null whenever subtitle is null.
                    model.subtitle != null
                },
                status = SgaSpecialTextProps(
                        specialText = model.description,
                        specialTextBadge = model.specialTextBadge.let { badge ->
                            SpecialTextBadge(
                                    badgeType = when (badge) {
                                        // Each view badge type maps to the same-named props badge
                                        // type.
                                        SGASpecialTextView.BadgeType.WARNING -> BadgeType.WARNING
                                        SGASpecialTextView.BadgeType.INFO -> BadgeType.INFO
                                        SGASpecialTextView.BadgeType.INFO_GREY ->BadgeType.INFO_GREY
                                        SGASpecialTextView.BadgeType.NONE -> BadgeType.NONE
                                    }
                            )

                        }
                ).takeIf {
                    // The whole notification, including the badge, appears only when description
                    // is non-null.
                    model.description != null
                },
                onText = model.value,
                offText = model.value,
                style = model.style,
                padding = model.modelPadding,
                additionalBlocks = model.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java).firstOrNull().let {
                    // Adds a TagElement set only when that first StyleConfig has a tag; otherwise
                    // additionalBlocks is null.
                    it?.tag?.let { styleId ->
                        ElementSet(
                                TagElement(styleId)
                        )
                    }
                }
        )
    }
}
