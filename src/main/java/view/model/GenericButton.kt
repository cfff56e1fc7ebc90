/*
 * Lets callers pick any ButtonVariant, unlike the fixed-variant button subclasses; it passes no
 * icon or item traits, so ButtonModel's defaults apply.
 */
package view.model

import android.view.View
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

open class GenericButton(type: ButtonVariant = ButtonVariant.PRIMARY,
                         text: String? = null,
                         enabled: Boolean = true,
                         contentDescription: String? = null,
                         onClick: ((View, ButtonModel) -> Unit)? = null
): ButtonModel(type, text, contentDescription = contentDescription, onClick = onClick, enabled = enabled)
