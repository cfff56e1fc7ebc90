/*
 * Carries a declaration descriptor with a receiver type, parent and optional outer context; unlike
 * the class context, its text shows only the descriptor.
 */
package app.context

import outer.OuterContext
import model.DeclarationDescriptor
import types.ReceiverType

/**
 * Context bound to a general declaration.
 */
class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: ReceiverType,
    override val outerContext: OuterContext?,
    parent: ContextHolder?
) : ContextBase(receiverType, parent), OuterContextHolder {

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
