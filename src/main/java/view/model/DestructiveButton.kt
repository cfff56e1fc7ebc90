package view.model

import android.view.View
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * Model class for destructive types of actions
 */
class DestructiveButton(text: String? = null,
                        enabled: Boolean = true,
                        contentDescription: String? = null,
                        onClick: ((View, ButtonModel) -> Unit)? = null
): ButtonModel(
    ButtonVariant.DESTRUCTIVE, text, contentDescription = contentDescription,enabled = enabled,onClick =  onClick)
