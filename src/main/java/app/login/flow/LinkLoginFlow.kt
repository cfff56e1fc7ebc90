/*
 * Logs in with a reference number: start posts it to the given link as RefIdLoginRequestDTO, then
 * passes the MandatesResponseDTO reply to onSuccess or the failure to reportError.
 */
package app.login.flow

import android.content.Context
import app.login.LoginCommon
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionState2.DataSource
import com.selvelor.android.resources.session.domain.MandatesResponseDTO
import se.selvelor.android.start.method.domain.RefIdLoginRequestDTO

/** Reference-number login: posts the number to the login link and goes on with the mandates reply. */
class LinkLoginFlow(
    private val referenceNumber: String,
    context: Context,
    onSuccess: () -> Unit,
    onRequiredSelect: (LoginCommon, MandatesResponseDTO, DataSource) -> Unit,
    onError: (Exception?, String?) -> Unit,
) : LoginCommon(context, onSuccess, onRequiredSelect, onError) {

    fun start(link: LinkDTO) {
        // When session or its restClient is null, the ?. chain yields null and the ?: branch calls
        // reportError(null), so no request is made.
        session?.restClient?.postWithPayloadCallback(link, MandatesResponseDTO::class.java, RefIdLoginRequestDTO(referenceNumber)) { result ->
            if (result.isSuccess) {
                onSuccess(result.value)
            } else {
                reportError(result.exceptionOrNull())
            }
        } ?: reportError(null)
    }
}
