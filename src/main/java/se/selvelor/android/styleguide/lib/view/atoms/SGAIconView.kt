/*
 * Image view that sizes and optionally tints each drawable it shows, following the last bound
 * Props. setProps stores the props and routes the image through the overridden setImageDrawable,
 * which wraps it to the custom size, or else to the dp-converted IconSize, then tints it. Without
 * props, drawables pass through unchanged. When inflated from XML, init builds props from the
 * attributes so the src drawable is sized at once.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import drawables.IconDrawables
import icon.size.IconSize
import res.StyleableResources

/**
 * The [SGAIconView] is an Icon View. It extends the standard [AppCompatImageView] and
 * appends [IconSize] constants and a [setProps] function.
 */
class SGAIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr), SGABinder<SGAIconView.Props> {

    data class CustomSize(val width: Int, val height: Int)

    data class Props(
        val image: Drawable?,
        val iconSize: IconSize,
        val customSize: CustomSize? = null,
        @ColorInt val tintColor: Int? = null,
        val contentDescription: String? = null
    )

    private var props: Props? = null

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableResources.SGAIconView, 0, 0)
            val iconSize = typedArray.getIconSize(IconSize.MEDIUM)
            // Unset custom dimensions fall back to the chosen icon size in pixels. An XML-built
            // view therefore always carries a customSize, which takes precedence over iconSize.
            val customWidth = typedArray.getDimension(StyleableResources.SGAIconView_customIconWidth, IconDrawables.dpToPx(iconSize.width).toFloat()).toInt()
            val customHeight = typedArray.getDimension(StyleableResources.SGAIconView_customIconHeight, IconDrawables.dpToPx(iconSize.height).toFloat()).toInt()
            val customSize = CustomSize(customWidth, customHeight)
            setProps(Props(image = drawable, iconSize = iconSize, customSize = customSize))
            typedArray.recycle()
        }
    }

    fun clearIcon() {
        // Props are cleared first so the following null drawable skips the sizing path.
        props = null
        setImageDrawable(null)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        props?.let {
            // This returns from setImageDrawable itself, leaving the null image that super has
            // already set.
            if (drawable == null) return
            val width = it.customSize?.width ?: IconDrawables.dpToPx(it.iconSize.width)
            val height = it.customSize?.height ?: IconDrawables.dpToPx(it.iconSize.height)
            super.setImageDrawable(IconDrawables.sized(drawable, width, height))
            it.tintColor?.let {
                // mutate() keeps the tint from reaching other drawables that share the same
                // constant state.
                this.drawable?.mutate()?.setTint(it)
            }
        }
    }

    override fun setProps(props: Props) {
        this.props = props
        setImageDrawable(props.image)
    }

    /**
     * Helper function to extract 'IconSize' from [TypedArray]
     */
    private fun TypedArray.getIconSize(default: IconSize): IconSize {
        // The attribute is read as an enum ordinal. A missing value yields -1, and the default is
        // used instead.
        val index = getInt(StyleableResources.SGAIconView_iconSize, -1)
        return if (index >= 0) IconSize.values()[index] else default
    }
}
