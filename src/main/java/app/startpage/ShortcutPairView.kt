/*
 * Shows the left and right shortcut buttons of a ShortcutPair, each bound from an AccountShortcut.
 * Passing null for a side hides that side's button. Each click runs the shortcut's action with the
 * pair model. The same view can be rebound, because every bind sets the label, icon, background,
 * enabled state and listener again.
 */
package app.startpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import app.databinding.ShortcutButtonBinding
import app.databinding.ShortcutPairBinding
import app.hints.Dimens
import app.shortcut.AccountShortcut
import app.shortcut.ShortcutPair

/**
 * A view showing a pair of shortcut buttons.
 *
 * A button is enabled only when its shortcut has a background drawable.
 */
class ShortcutPairView(context: Context) : ConstraintLayout(context) {
    /**
     * The pair layout is inflated directly into this view, with attachToRoot true, so both buttons
     * exist as soon as the view is constructed.
     */
    private val binding =
        ShortcutPairBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    private var isLastItem: Boolean = false

    /**
     * Applies the style, click listener and text to a button
     */
    private fun bindButton(
        binding: ShortcutButtonBinding,
        element: AccountShortcut,
        model: ShortcutPair
    ) {
        binding.label.text = element.title
        // If there is no image resource, the icon is set to GONE rather than left showing the
        // drawable from an earlier bind.
        element.imageResource?.let { imageRes ->
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageResource(imageRes)
        } ?: run {
            binding.icon.visibility = View.GONE
        }
        binding.root.apply {
            background = element.backgroundDrawable
            isEnabled = element.backgroundDrawable != null
            // Each bind replaces the listener, so a click always acts on the element and model
            // from the latest bind.
            setOnClickListener { onShortcutClick(element, model, it) }
        }
    }

    fun bindLeftButton(element: AccountShortcut?, model: ShortcutPair) {
        element?.let {
            bindButton(binding.leftButton, it, model)
            binding.leftButton.root.visibility = View.VISIBLE
        } ?: run {
            binding.leftButton.root.visibility = View.GONE
        }
    }

    fun bindRightButton(element: AccountShortcut?, model: ShortcutPair) {
        element?.let {
            bindButton(binding.rightButton, it, model)
            binding.rightButton.root.visibility = View.VISIBLE
        } ?: run {
            binding.rightButton.root.visibility = View.GONE
        }
    }

    /**
     * Detaches both listeners so the buttons no longer hold the last bound element and model, for
     * example when the view is recycled.
     */
    fun clearClickListeners() {
        binding.leftButton.root.setOnClickListener(null)
        binding.rightButton.root.setOnClickListener(null)
    }

    /**
     * Click the supplied shortcut element
     */
    private fun onShortcutClick(
        element: AccountShortcut,
        model: ShortcutPair,
        view: View
    ) {
        // The model is passed so the shortcut's action can use the whole pair it belongs to.
        element.action(model)
    }

    fun setLastItem(isLast: Boolean) {
        isLastItem = isLast
    }

    init {
        ViewCompat.setElevation(this, resources.getDimension(Dimens.elevation))
    }
}
