/*
 * Renders a TextFieldItem as a Compose group heading by copying its text fields, padding and
 * optional style tag into a GroupHeadingBlock and passing that to groupHeading.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.TextFieldItem
import traits.StyleConfig
import app.ui.element.ElementSet
import app.ui.element.TagElement
import app.ui.components.groupHeading
import components.GroupHeadingBlock

class GroupHeading2View(context: Context, val attrs: AttributeSet? = null, defStyle: Int = 0) : StyleGuideComposeView(context, attrs, defStyle) {

	@Composable
	override fun renderContent(item: BaseItemModel) {
		// Any other item type renders nothing.
		val item = item as? TextFieldItem ?: return
		val icon = item.icon
		val title = item.title
		val subtitle = item.subtitle
		val hint = item.hint
		val label = item.value
		val tooltip = item.tooltip
		val padding = item.modelPadding
		val itemTraitValue = item.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java)
		val traits = itemTraitValue.firstOrNull()
		// Only the first StyleConfig trait is used, and classes stays null when there is no such
		// trait or it has no tag.
		val classes = traits?.tag?.let(::TagElement)?.let { ElementSet(it) }
		// A disabled item passes a null click action; otherwise a click sends this view and the
		// item to item.onClick.
		groupHeading(
			GroupHeadingBlock(
				title,
				icon,
				hint,
				subtitle,
				label,
				tooltip,
				padding,
				classes,
				if (item.enabled) { { item.onClick?.invoke(this@GroupHeading2View, item) } } else { null }
			)
		)
	}
    
}
