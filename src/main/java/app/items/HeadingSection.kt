/*
 * Describes a heading block made of an optional heading, sub-heading, image, paragraphs and
 * buttons, with the super-heading colour defaulting to PINK. Traits and onBind pass to
 * BaseItemModel, where onBind becomes bindListener. The nested types only hold data.
 */
package app.items

import android.view.View
import app.actions.IconProps
import decorations.DecorationTrait
import traits.ItemTrait
import se.selvelor.android.styleguide.lib.view.SGContent2View
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

class HeadingSection(
    val heading: String? = null,
    val superHeadingColor: SGContent2View.ContentColor = SGContent2View.ContentColor.PINK,
    val subHeading: String? = null,
    val image: Image? = null,
    val paragraphs: List<Paragraph>? = null,
    val buttons: List<Button>? = null,
    itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
    decorationTraits: MutableSet<DecorationTrait> = mutableSetOf(),
    onBind: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    itemTraits = itemTraits,
    decorationTraits = decorationTraits,
    bindListener = onBind,
) {
    /**
     * Each text part has its own optional content description field, and the bullet list and
     * numbered list are held as separate lists.
     */
    data class Paragraph(
        val heading: String? = null,
        val headingContentDescription: String? = null,
        val subHeading: String? = null,
        val subHeadingContentDescription: String? = null,
        val text: String? = null,
        val textContentDescription: String? = null,
        val bulletList: List<String>? = null,
        val bulletListLargeIcons: Boolean = false,
        val numberedList: List<String>? = null
    )

    data class Image(
        val drawableResId: Int? = null,
        val drawableContentDescription: String? = null,
        val icon: IconProps? = null,
    )

    /**
     * All fields are mutable. action is the only one without a default, so every Button must be
     * given one.
     */
    data class Button(
        var title: String? = null,
        var buttonType: ButtonVariant? = null,
        var iconResource: Int? = null,
        var action: () -> Unit
    )

}
