/*
 * Describes a PROMOTION block whose target, dismiss icon, title, description and action all
 * default to null, with vertical padding unless the caller gives other padding.
 */
package components

import app.actions.DismissButtonProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

class Promotion(
    val target: PromotionTarget? = null,
    val icon: DismissButtonProps? = null,

    val title: String? = null,
    val description: String? = null,
    val action: PromotionAction? = null,

    padding: Padding = defaultPadding,
    elements: ElementSet? = null
) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.PROMOTION),
    elements = elements,
    padding = padding
) {

    companion object {
        val defaultPadding = Padding.VerticalPadding()
    }

    /**
     * The action is one of two cases, wrapping either a notification item or an external link
     * block.
     */
    sealed class PromotionAction {
        /**
         * Being data classes, two actions are equal when their wrapped props compare equal.
         */
        data class Shortcut(val props: NotificationItem) : PromotionAction()
        data class External(val props: ExternalLinkBlock) : PromotionAction()
    }

    class PromotionTarget
}
