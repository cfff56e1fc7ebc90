package view.model

import android.graphics.drawable.Drawable
import android.view.View
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * A DeleteButton represents a destructive action a user can take in a flow.
 */
class DeleteButton(
        text: String? = null,
        icon: Drawable? = null,
        enabled: Boolean = true,
        contentDescription: String? = null,
        onClick: ((View, ButtonModel) -> Unit)? = null): ButtonModel(
    ButtonVariant.DESTRUCTIVE, text, icon, enabled = enabled, contentDescription = contentDescription, onClick =  onClick)
