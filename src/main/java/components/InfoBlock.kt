/*
 * Models a card-like content Block with an optional header, illustration, title, subtitle, content
 * items and action buttons. Header and content entries are sealed hierarchies, so a `when` over
 * them can be exhaustive. A divider is always added to the element set, either appended to a
 * passed set or as the only element of a new one.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.dp
import app.actions.ButtonProps
import app.actions.IconSource
import app.actions.SgaSuperHeadingProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.CustomPadding
import compose.model.ComponentType
import compose.model.ModelClass
import spacing.SpaceSize

/**
 * A card-like component that has an optional header at the top and then more content below.
 * Has a divider by default.
 */
class InfoBlock(
    val header: Header? = null,
    val illustration: SgaSuperHeadingProps? = null,
    val title: String? = null,
    private val subtitle: String? = null,
    val content: List<Content>? = null,
    val actions: List<ButtonProps>? = null,
    padding: Padding = PADDING_UNUSED,
    elements: ElementSet? = null
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.CONTENT),
    elements = elements?.apply { add(DividerElement()) } ?: ElementSet(DividerElement()),
    padding = padding
) {
    // A header is either a drawable banner given by resource id or an icon drawn on a background.
    // Both carry an optional content description.
    sealed class Header {
        data class Banner(
            @DrawableRes val resId: Int,
            val contentDescription: String?
        ) : Header()


        data class IconOnBackground(
            val iconGraphic: IconSource,
            val contentDescription: String?
        ) : Header()
    }

    // Each content entry is one of three kinds. It is a bullet list whose bullet size is picked by
    // useLargeBullets, a numbered list of strings, or body text with an optional descriptor.
    sealed class Content {
        data class BulletList(val items: List<String>, val useLargeBullets: Boolean) :
            Content()

        data class NumberedList(val items: List<String>) : Content()
        data class Body(val text: String, val contentDescriptor: String?) : Content()
    }

    companion object {
        /**
         * This is the default padding, with MEDIUM on all four sides.
         */
        private val PADDING_UNUSED: Padding = CustomPadding(
            top = SpaceSize.MEDIUM,
            bottom = SpaceSize.MEDIUM,
            start = SpaceSize.MEDIUM,
            end = SpaceSize.MEDIUM
        )
        val bannerHeight = 175.dp
    }
}
