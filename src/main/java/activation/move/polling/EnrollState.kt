/*
 * Enrollment states published to observers: idle, enrolling with an order reference, finished, or
 * failed.
 */
package activation.move.polling

import app.rest.error.RestException

sealed class EnrollState{
    object Idle : EnrollState()
    class Enrolling(val clientOrderRef: String) : EnrollState()
    object Finished : EnrollState()
    class Failed(val error: RestException?) : EnrollState()
}
