package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.PaddingElement
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import app.ui.element.SpaceElement
import app.ui.element.StyleElement
import app.ui.element.TagElement
import app.ui.element.ValueElement
import compose.model.ModelClass
import shape.ShapePosition
import spacing.SpaceSize

abstract class Block(val modelClass: ModelClass?, val elements: ElementSet? = null, padding: Padding? = Padding.VerticalPadding()) {

    /**
     * A null padding (as the placeholder blocks pass) means no padding.
     */
    val padding: Padding = padding ?: Padding.NoPadding

    /**
     * Each accessor below reads only the first element of its type in elements; later ones of that
     * type are ignored, and a null elements or no match gives null or false.
     */
    fun getCount(): Int? {
        val counterItem = elements?.asSequence()?.filterIsInstance<PaddingElement>()?.firstOrNull()
        if (counterItem != null) {
            return counterItem.padding
        }
        return null
    }

    fun getValue(): Any? {
        val textItem = elements?.asSequence()?.filterIsInstance<ValueElement>()?.firstOrNull()
        if (textItem != null) {
            return textItem.value
        }
        return null
    }

    fun hasSpacer(): Boolean {
        val spacerItem = elements?.asSequence()?.filterIsInstance<DividerElement>()?.firstOrNull()
        if (spacerItem != null) {
            return true
        }
        return false
    }

    fun getDividerStyle(): SeparatorType? {
        val dividerItem = elements?.asSequence()?.filterIsInstance<SeparatorElement>()?.firstOrNull()
        if (dividerItem != null) {
            return dividerItem.separatorType
        }
        return null
    }

    @JvmName("getLabelTag")
    fun getLabel(): String? {
        val labelItem = elements?.asSequence()?.filterIsInstance<TagElement>()?.firstOrNull()
        if (labelItem != null) {
            return labelItem.tag
        }
        return null
    }

    /**
     * The tag the renderers put on the block's composable: the first TagElement's tag, as getLabel().
     */
    open val tag: String?
        get() = getLabel()

    /**
     * The card style: the padding of the first StyleElement, applied around the block.
     */
    val cardStyle: PaddingValues?
        get() = elements?.asSequence()?.filterIsInstance<StyleElement>()?.firstOrNull()?.style

    /**
     * The card shape: a block held in a card (its SpaceElement, as in hasToggle()) is drawn as a
     * single card; any other block has none.
     */
    val shape: ShapePosition?
        get() = if (hasToggle()) ShapePosition.SINGLE else null

    fun hasToggle(): Boolean {
        val toggleItem = elements?.asSequence()?.filterIsInstance<SpaceElement>()?.firstOrNull()
        if (toggleItem != null) {
            return true
        }
        return false
    }

    data class PaddingContainer(
        val start: Dp,
        val top: Dp,
        val end: Dp,
        val bottom: Dp
    ) {
        fun toInsets(): PaddingValues {
            return PaddingValues(start = start, top = top, end = end, bottom = bottom)
        }
    }

    sealed class Padding {
        /**
         * Custom sides all default to NONE, unlike Vertical, whose sides default to MEDIUM.
         */
        data class CustomPadding(val start: SpaceSize = SpaceSize.NONE, val top: SpaceSize = SpaceSize.NONE, val end: SpaceSize = SpaceSize.NONE, val bottom: SpaceSize = SpaceSize.NONE) :
            Padding()

        data class VerticalPadding(val top: SpaceSize = SpaceSize.MEDIUM, val bottom: SpaceSize = SpaceSize.MEDIUM) : Padding() {
            /**
             * Applies one size to both edges, so VerticalPadding(SpaceSize.X_SMALL) has top and bottom
             * both X_SMALL.
             */
            constructor(size: SpaceSize = SpaceSize.MEDIUM) : this(size, size)
        }

        object NoPadding : Padding()
    }
}
