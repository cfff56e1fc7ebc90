package se.selvelor.android.sign.method.codecard

import android.util.Base64
import androidx.lifecycle.lifecycleScope
import app.network.RestClientWrapper
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.selvelor.android.sign.domain.CodeCardSigningResultType
import se.selvelor.android.sign.domain.SigningCodeCardConfirmExecuteDTO
import se.selvelor.android.sign.domain.SigningCodeCardConfirmExecuteResponseDTO
import se.selvelor.android.sign.domain.SigningCodeCardConfirmSignDTO
import java.nio.charset.Charset

/**
 * Base fragment with common functionality for the code card signing fragments
 */
abstract class SigningCodeCardFragmentBase : ResumeTrackingFragment() {

    /**
     * The cast runs on first access and throws if the hosting activity does not implement
     * SigningFragmentListener or the fragment is not attached yet.
     */
    val listener: SigningFragmentListener by lazy { activity as SigningFragmentListener }

    /**
     * Decodes the Base64 encoded [SigningFragmentListener.encodedText] as UTF-8 text.
     */
    protected fun decodeStoredText(): String {
        // The stored text is Base64 of UTF-8 bytes, so "aGVq" decodes to "hej".
        return Base64.decode(listener.encodedText?.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT).toString(Charsets.UTF_8)
    }

    /**
     * Sends a confirm sign request with the provided [LinkDTO].
     * If the request was successful, [onConfirmSignSucceeded] is called. If the request failed, [onConfirmSignRequestFailed] is called
     */
    protected fun sendConfirmSignRequest(link: LinkDTO): Job {
        // The job belongs to lifecycleScope and is cancelled when the fragment is destroyed. The
        // returned Job lets callers cancel it earlier.
        return lifecycleScope.launch {
            RestClientWrapper.postWithPayload(link, SigningCodeCardConfirmSignDTO::class.java, null) {
                if (it.isSuccess) {
                    // A successful response with no body calls neither callback.
                    it.value?.run {
                        // The next step's link is looked up under "confirmexecute" and may be null
                        // if the response lacks it.
                        onConfirmSignSucceeded(keyIndex, keyCardId, getLink("confirmexecute"))
                    }
                } else {
                    onConfirmSignRequestFailed(it.exceptionOrNull()?.message)
                }
            }
        }
    }

    /**
     * Sends a confirm execute request with the provided [LinkDTO]
     * If the request succeeded with SIGN_CONFIRMED, [onSigningConfirmed] is called. Otherwise [onConfirmExecuteRequestFailed] is called
     */
    protected fun sendConfirmExecuteRequest(link: LinkDTO, keyCardId: String?, code: String?): Job {
        return lifecycleScope.launch {
            RestClientWrapper.postWithPayload(
                link,
                SigningCodeCardConfirmExecuteResponseDTO::class.java,
                SigningCodeCardConfirmExecuteDTO(keyCardId, code)
            ) {
                if (it.isSuccess) {
                    // Any result other than SIGN_CONFIRMED, including a missing body, is a failure
                    // with no message.
                    when (it.value?.result) {
                        CodeCardSigningResultType.SIGN_CONFIRMED -> onSigningConfirmed()
                        else -> onConfirmExecuteRequestFailed()
                    }
                } else {
                    onConfirmExecuteRequestFailed(it.exceptionOrNull()?.message)
                }
            }
        }
    }

    /**
     * To be called when a request of type confirm sign has succeeded
     */
    abstract fun onConfirmSignSucceeded(keyIndex: String?, keyCardId: String?, link: LinkDTO?)

    /**
     * To be called when a request of type confirm sign was not a success
     */
    abstract fun onConfirmSignRequestFailed(message: String?)

    /**
     * To be called when a confirm execute request has finished with SIGN_CONFIRMED
     */
    abstract fun onSigningConfirmed()

    /**
     * To be called when a request of type confirm execute was not a success
     */
    abstract fun onConfirmExecuteRequestFailed(message: String? = null)

    /**
     * Listener implemented by the hosting activity
     */
    interface SigningFragmentListener {
        /**
         * Base64 encoded text, decoded by [decodeStoredText]
         */
        val encodedText: String?
    }
}
