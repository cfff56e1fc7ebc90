/*
 * Pairs a class descriptor with a receiver type, parent and optional outer context; its text shows
 * the inherited type, then the descriptor.
 */
package app.context

import outer.OuterContext
import model.ClassDescriptor
import types.ReceiverType

class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: ReceiverType,
    override val outerContext: OuterContext?, parent: ContextHolder?
) : ContextBase(receiverType, parent), OuterContextHolder {

    override fun toString(): String {
        return "${type}: Ctx { $classDescriptor }"
    }
}
