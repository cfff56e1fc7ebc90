/*
 * Renders a BannerItem in a StyleGuideComposeView as the Compose SGBanner component. The item's
 * tone and its button variants are mapped to component styles by private extension functions. The
 * optional dismiss icon, link and small buttons are built only when their item callbacks or
 * actions are present. Dismissing the banner hides this whole view.
 */
package se.selvelor.android.styleguide.lib.view

import app.actions.DismissButtonProps
import app.actions.ExternalLinkProps
import app.actions.SgaSmallButtonProps
import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import components.Banner
import components.SmallButton
import app.ui.components.SGBanner
import app.compose.view.StyleGuideComposeView
import app.ui.element.ElementSet
import app.ui.element.TagElement
import app.items.BannerItem
import app.items.BaseItemModel
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant
import traits.StyleConfig

/**
 * SgaBanner component
 */
class SGBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    enum class BannerTone(private val code: Int) {
        INFO(0),
        WARNING(1),
        DEFAULT(2),
        NEUTRAL(3);
    }

    /**
     * INFO and DEFAULT both give the INFO style, and NEUTRAL gives LIGHT.
     */
    private fun BannerTone.toBannerStyle() = when (this) {
        BannerTone.INFO -> Banner.Style.INFO
        BannerTone.DEFAULT -> Banner.Style.INFO
        BannerTone.WARNING -> Banner.Style.WARNING
        BannerTone.NEUTRAL -> Banner.Style.LIGHT
    }

    /**
     * SECONDARY maps to the TERTIARY button type.
     */
    private fun ButtonVariant.toButtonStyle() = when (this) {
        ButtonVariant.PRIMARY -> SgaSmallButtonProps.ButtonType.PRIMARY
        ButtonVariant.SECONDARY -> SgaSmallButtonProps.ButtonType.TERTIARY
        ButtonVariant.DESTRUCTIVE -> SgaSmallButtonProps.ButtonType.DESTRUCTIVE
    }

    /**
     * Renders nothing unless item is a BannerItem. The elements come from the first StyleConfig
     * trait, when its tag is not null.
     */
    @Composable
    override fun renderContent(item: BaseItemModel) {

        (item as? BannerItem)?.let { model ->

            SGBanner(
                Banner(
                    text = model.title,
                    description = model.message,
                    dismissible = model.visible,
                    type = model.type.toBannerStyle(),
                    icon = model.onClose?.let {
                        // Present only when onClose is set. A click does nothing unless the item
                        // is closable; otherwise onClose gets verticalScrollbarPosition, and the
                        // view is set to GONE, so it takes no space in the layout.
                        DismissButtonProps(
                            onItemClicked = {
                                if (model.closable) {
                                    it.invoke(verticalScrollbarPosition)
                                    visibility = GONE
                                }
                            }
                        )
                    },
                    image = model.onAction?.let {
                        // Present only when onAction is set; a null actionLabel gives an empty
                        // key.
                        ExternalLinkProps(
                            key = model.actionLabel ?: "",
                            onItemClicked = { it.invoke() }
                        )
                    },
                    smallButton = model.action?.let { smallButton ->
                        SmallButton(
                            buttons = smallButton.items?.map {
                                // Builds one button per action item, and a null items list gives
                                // no buttons. Each click runs that item's onClick only if it is
                                // not null.
                                SgaSmallButtonProps(
                                    onClick = { it.onClick?.invoke(this, it) },
                                    text = it.text,
                                    type = it.type.toButtonStyle(),
                                    contentDescription = it.contentDescription,
                                )
                            } ?: emptyList()
                        )
                    },
                    padding = model.modelPadding,
                    elements = model.itemTraits.asSequence()
                        .filterIsInstance(StyleConfig::class.java)
                        .firstOrNull()?.tag?.let { tag ->
                            ElementSet(TagElement(tag))
                        }
                )
            )
        }
    }
}
