package app.context

import types.ReceiverType

/**
 * A [ContextHolder] that exposes a receiver type.
 **/
interface ReceiverTypeHolder : ContextHolder {
    /**
     * Non-null, so every implementer must supply a receiver type.
     */
    val receiverType: ReceiverType
}
