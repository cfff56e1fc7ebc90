package view.model

import android.graphics.drawable.Drawable
import android.view.View
import traits.ItemTrait
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * A PrimaryButton represents the primary action a user can take in a flow.
 */
class PrimaryButton(
        text: String? = null,
        icon: Drawable? = null,
        enabled: Boolean = true,
        contentDescription: String? = null,
        itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
        onClick: ((View, ButtonModel) -> Unit)? = null): ButtonModel(
    ButtonVariant.PRIMARY, text, icon, contentDescription = contentDescription, enabled = enabled, itemTraits = itemTraits, onClick =  onClick)
