package app.login2

import android.content.Context
import app.login.LoginCommon
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionState2.DataSource
import com.selvelor.android.resources.session.domain.MandatesResponseDTO

class LoginController(
    ctx: Context,
    onLoginSuccess: () -> Unit,
    onMandateSelectionRequired: (LoginCommon, MandatesResponseDTO, DataSource) -> Unit,
    onLoginFailed: (Exception, String)-> Unit
) : LoginCommon(
    ctx, onLoginSuccess, onMandateSelectionRequired, onLoginFailed) {

    fun requestMandates(linkDTO: LinkDTO) {
        // If there is no session or rest client, the chain yields null and reportError is called
        // with null.
        session?.restClient?.postWithPayloadCallback(linkDTO, MandatesResponseDTO::class.java, Any()) { result ->
            if(result.isSuccess) {
                // A successful response is always handled with DataSource.DEMO.
                handleMandatesResponse(result.value, DataSource.DEMO)
            } else {
                reportError(result.exceptionOrNull())
            }
        } ?: reportError(null)
    }
}
