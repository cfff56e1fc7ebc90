package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.OptionsItem
import traits.StyleConfig
import app.ui.element.ElementSet
import app.ui.element.TagElement
import app.ui.components.renderInformationBlock
import components.InformationBlock

open class InformationBlockView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
	StyleGuideComposeView(context, attrs, defStyle) {

	@Composable
	override fun renderContent(item: BaseItemModel) {
		// Any item other than an OptionsItem, or one without a heading, renders nothing.
		val item = item as? OptionsItem ?: return
		val selection = item.selection ?: return
		val labels = item.labels ?: listOf()
		val padding = item.modelPadding
		val itemTraitValue = item.itemTraits.asSequence().filterIsInstance(StyleConfig::class.java)
		val traits = itemTraitValue.firstOrNull()
		// Only the first StyleConfig trait counts; its tag becomes the single element class, and
		// classes is null without one or without a tag.
		val classes = traits?.tag?.let { ElementSet(TagElement(it)) }
		renderInformationBlock(
			InformationBlock(
				selection,
				labels,
				padding,
				classes
			)
		)
	}

}
