/*
 * Pairs one REST request with its result; both stay null after the no-argument constructor and can
 * be set only inside the class.
 */
package app.debug

import app.rest.error.Result
import app.rest2.RestRequest
import app.rest2.RestResponse

class DebugEntry() {
    /** A request sent and the result it got. */
    constructor(request: RestRequest, result: Result<RestResponse>) : this() {
        this.request = request
        this.result = result
    }

    var request: RestRequest? = null
        private set
    var result: Result<RestResponse>? = null
        private set
}
