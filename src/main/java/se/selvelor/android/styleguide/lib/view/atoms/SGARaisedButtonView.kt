/*
 * Material button styled as one of three variants, PRIMARY, SECONDARY or DESTRUCTIVE, each with
 * its own background drawable and text colour. Construction applies all-caps and a minimum width,
 * and outside the layout editor also the text appearance and medium typeface. It then reads the
 * type attribute and styles the button through setButtonType. setAction attaches or removes the
 * click listener.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import app.utils.FontFactory
import resources.ColorResources
import resources.DimenResources
import app.resources.DrawableResources
import res.StyleResources
import res.StyleableResources

/**
 * The [SGARaisedButtonView] is a generic button type.
 * This class extends the [MaterialButton] class and implements the
 * [SGAClickableComponent] interface.
 */
class SGARaisedButtonView(context: Context, attrs: AttributeSet) :
    MaterialButton(context, attrs, android.R.attr.borderlessButtonStyle), SGAClickableComponent {

    private var buttonType: ButtonVariant = ButtonVariant.PRIMARY

    /**
     * Assigning here only records the variant; background and text colour change only through
     * setButtonType.
     */
    internal var type: ButtonVariant
        get() = this.buttonType
        set(value) {
            buttonType = value
        }

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        isAllCaps = true
        minimumWidth = resources.getDimensionPixelOffset(DimenResources.buttonMinWidth)

        // The text appearance, text colour and FontFactory typeface are applied only at run time,
        // not in the layout editor preview.
        if (!isInEditMode) {
            setTextAppearance(context, StyleResources.buttonTextAppearance)
            setTextColor(ResourcesCompat.getColor(context.resources, ColorResources.textInverse, null))
            typeface = FontFactory.getMediumTypeface(context)
        }

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, StyleableResources.SGAButton, 0, 0)
            // A missing attribute gives PRIMARY's code, and an unknown code makes fromCode return
            // null, which also falls back to PRIMARY. The text colour chosen by setButtonType
            // replaces the one set above.
            setButtonType(ButtonVariant.fromCode(typedArray.getInt(StyleableResources.SGAButton_type, ButtonVariant.PRIMARY.code)) ?: ButtonVariant.PRIMARY)
            typedArray.recycle()
        }
    }

    override fun setAction(action: ((View) -> Unit)?) {
        // A null action clears any existing click listener.
        action?.let {
            setOnClickListener(action)
        } ?: this.run {
            setOnClickListener(null)
        }
    }

    /**
     * SECONDARY is the only variant with blue text; PRIMARY and DESTRUCTIVE both use the inverse
     * text colour.
     */
    override fun setButtonType(type: ButtonVariant) {
        when(type) {
            ButtonVariant.PRIMARY -> {
                buttonType = ButtonVariant.PRIMARY
                setBackgroundResource(DrawableResources.buttonPrimaryBackground)
                setTextColor(ResourcesCompat.getColor(this.context.resources, ColorResources.textInverse,null) )
            }
            ButtonVariant.SECONDARY -> {
                buttonType = ButtonVariant.SECONDARY
                setBackgroundResource(DrawableResources.buttonSecondaryBackground)
                setTextColor(ResourcesCompat.getColor(this.context.resources, ColorResources.blue,null) )
            }
            ButtonVariant.DESTRUCTIVE -> {
                buttonType = ButtonVariant.DESTRUCTIVE
                setBackgroundResource(DrawableResources.buttonDestructiveBackground)
                setTextColor(ResourcesCompat.getColor(this.context.resources, ColorResources.textInverse,null) )
            }
        }
    }
}
