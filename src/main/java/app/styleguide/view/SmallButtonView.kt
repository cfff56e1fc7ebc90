/*
 * Renders an ItemList as small buttons. Each entry's variant, text, content description and click
 * callback become SgaSmallButtonProps, which are passed with the list's padding to smallButton.
 */
package app.styleguide.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import app.actions.SgaSmallButtonProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.ItemList
import app.ui.components.smallButton
import components.SmallButton
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * SECONDARY maps to the TERTIARY button type, not to a secondary one.
 */
private val ButtonVariant.toButtonStyle: SgaSmallButtonProps.ButtonType
	get() =
		when (this) {
			ButtonVariant.PRIMARY -> SgaSmallButtonProps.ButtonType.PRIMARY
			ButtonVariant.SECONDARY -> SgaSmallButtonProps.ButtonType.TERTIARY
			ButtonVariant.DESTRUCTIVE -> SgaSmallButtonProps.ButtonType.DESTRUCTIVE
		}

class SmallButtonView(context: Context, val attrs: AttributeSet? = null, defStyle: Int = 0) : StyleGuideComposeView(context, attrs, defStyle) {

	private var initialized = true

	@Composable
	override fun renderContent(item: BaseItemModel) {
		// A non-ItemList item, or a list whose items is null, returns before the cast below, so
		// that cast only sees an ItemList.
		val items = when (item) {
			is ItemList -> {
				item.items?.map { button ->
					val style = button.type.toButtonStyle
					val label = button.text
					SgaSmallButtonProps(
						onClick = {
							button.onClick?.invoke(this, button)
						},
						text = label,
						type = style,
						contentDescription = button.contentDescription
					)
				}
			}
			else -> null
		} ?: return
		smallButton(
			SmallButton(
				items,
				(item as ItemList).modelPadding
			)
		)
	}

}
