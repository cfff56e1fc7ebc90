/*
 * Outcomes a renewal polling run reports to observers, from waiting through enrollment to
 * completion or failure.
 */
package bankid.renew.polling

import app.rest.error.RestException

sealed class PollingEvent {
    object Waiting : PollingEvent()
    class Enrolling(val activationToken: String, val clientOrderRef: String) : PollingEvent()
    object Completed : PollingEvent()
    class Failed(val error: RestException?) : PollingEvent()
}
