package se.selvelor.android.styleguide.lib.view.atoms

import android.view.View

/** A style-guide button whose click action and variant can be set. */
interface SGAClickableComponent {
    fun setAction(action: ((View) -> Unit)?)
    fun setButtonType(type: ButtonVariant)
}
