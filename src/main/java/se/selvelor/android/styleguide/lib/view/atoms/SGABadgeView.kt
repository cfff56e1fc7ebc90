/*
 * Renders a small pill-shaped text label. The constructor fixes the padding and text appearance.
 * setProps applies the text, an optional content description and one of the BadgeStyle colour
 * pairs. Each setProps call builds a fresh rounded MaterialShapeDrawable for the background, so
 * the corner radius always comes from the badge dimen. clearContent empties the text and
 * description, so the view can be rebound with new content.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import resources.ColorResources
import resources.DimenResources
import res.StyleResources

class SGABadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
): SGATextView(context, attrs, defStyleAttr), SGABinder<SGABadgeView.Props> {

    /**
     * Each entry pairs a text colour resource with a background colour resource. The text colour
     * is resolved as a single colour and the background as a colour state list.
     */
    enum class BadgeStyle(@ColorRes val textColor: Int, @ColorRes val backgroundColor: Int) {
        PINK_CONTRAST(ColorResources.textInverse, ColorResources.pinkContrast),
        PINK(ColorResources.textDefault, ColorResources.pink),
        GREEN(ColorResources.textDefault, ColorResources.green),
        ORANGE(ColorResources.textDefault, ColorResources.orange),
        BLUE(ColorResources.textInverse, ColorResources.blue)
    }

    data class Props(val text: String,
        val style: BadgeStyle,
        val contentDescription: String?)

    /**
     * Padding is symmetric: the same horizontal value goes on the left and right, and the same
     * vertical value on the top and bottom.
     */
    init {
        val horizontalPadding = resources.getDimensionPixelSize(DimenResources.badgePaddingHorizontal)
        val verticalPadding = resources.getDimensionPixelSize(DimenResources.badgePaddingVertical)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setTextAppearance(StyleResources.badgeTextAppearance)
    }

    fun clearContent() {
        text = null
        contentDescription = null
    }

    override fun setProps(props: Props) {
        val shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, resources.getDimension(DimenResources.badgeCornerRadius))
            .build()
        val shapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)

        text = props.text
        // A null description leaves the previous one in place; clearContent is the way to remove
        // it.
        props.contentDescription?.let(this::setContentDescription)
        setTextColor(context.getColor(props.style.textColor))
        shapeDrawable.fillColor = ContextCompat.getColorStateList(context, props.style.backgroundColor)
        ViewCompat.setBackground(this, shapeDrawable)
    }
}
