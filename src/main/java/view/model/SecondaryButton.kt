package view.model

import android.graphics.drawable.Drawable
import android.view.View
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * A SecondaryButton represents the secondary action a user can take in a flow.
 */
class SecondaryButton(
        text: String? = null,
        icon: Drawable? = null,
        enabled: Boolean = true,
        contentDescription: String? = null,
        onClick: ((View, ButtonModel) -> Unit)? = null): ButtonModel(
    ButtonVariant.SECONDARY, text, icon, enabled = enabled, contentDescription = contentDescription, onClick =  onClick)
