/*
 * Builds a wrapping row of shortcut items, each inflated from ShortcutItemBinding and added in
 * call order. The layout fixes its own flex rules, padding and elevation once, in init. After
 * that, callers use clearShortcuts and addShortcut to rebuild the row, and the item flagged as
 * last gets its own tint and description and no click handler.
 */
package app.startpage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import app.databinding.ShortcutItemBinding
import app.resources.Colors
import app.hints.Dimens
import app.hints.Strings
import app.viewutil.getStringResource
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

/**
 * Flex layout that wraps a dynamic number of shortcut items.
 */
class ShortcutFlexLayout(context: Context) : FlexboxLayout(context) {

    /**
     * The attrs argument is null here, because this class is only built from code and
     * configureLayout does not read attrs.
     */
    init {
        configureLayout(context, null)
    }

    /**
     * Applies layout parameters to the flexlayout
     */
    private fun configureLayout(context: Context?, attrs: AttributeSet?) {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        alignContent = AlignContent.FLEX_START
        alignItems = AlignItems.FLEX_START
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.SPACE_AROUND
        // Only the top and bottom padding come from dimens, and horizontal padding is zero. toInt
        // truncates, so 12.7px becomes 12px.
        context?.resources?.getDimension(Dimens.shortcutPaddingTop)?.toInt()?.let { paddingTop ->
            context.resources.getDimension(Dimens.shortcutPaddingBottom).toInt().let { paddingBottom ->
                    setPadding(0, paddingTop, 0, paddingBottom)
            }
        }
        ViewCompat.setElevation(this, resources.getDimension(Dimens.elevation))
    }

    fun addShortcut(
        label: String?,
        icon: Drawable?,
        isLastItem: Boolean,
        onItemClicked: ((View) -> Unit)
    ) {
        // attachToRoot is false so that the item's layout params are resolved against this layout,
        // while the view itself is added only at the end of this method.
        val binding = ShortcutItemBinding.inflate(LayoutInflater.from(context), this, false)

        with (binding) {
            button.setImageDrawable(icon)
            // The inner button takes neither focus nor clicks, so touches and accessibility focus
            // go to the container, which holds the listener and the description.
            button.isFocusable = false
            button.isClickable = false
            this.label.text = label
        }

        // The last item gets a distinct tint on both the icon and the label, and no click
        // listener, so tapping it calls nothing.
        if (isLastItem) {
            binding.container.resources?.let { resources ->
                ViewCompat.setBackgroundTintList(
                    binding.button,
                    ColorStateList.valueOf(
                        resources.getColor(Colors.lastShortcut, binding.container.context.theme)
                    )
                )
                binding.label.setTextColor(
                    resources.getColor(Colors.lastShortcut, binding.container.context.theme)
                )
            }

            // For a label "Pay", this gives "Pay. " plus the shortcut description, then ". " plus
            // the last-shortcut description.
            binding.container.contentDescription =
                "${binding.label.text}. ${getStringResource(
                    binding.container,
                    Strings.shortcutDescription
                )}. ${getStringResource(binding.container, Strings.lastShortcutDescription)}"
        } else {
            binding.container.contentDescription =
                "${binding.label.text}. ${getStringResource(
                    binding.container,
                    Strings.shortcutDescription
                )}"

            binding.container.setOnClickListener { view ->
                onItemClicked.invoke(view)
            }
        }

        // Each item is appended at the end, so the order of addShortcut calls is the display
        // order.
        addView(binding.root)
    }

    /**
     * Call this before adding a new set of shortcuts, or the new items are appended after the old
     * ones.
     */
    fun clearShortcuts() {
        removeAllViews()
    }
}
