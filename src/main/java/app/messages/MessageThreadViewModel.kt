/*
 * Keeps a screen's message thread list and sends the load and delete requests for it through
 * RestClientWrapper. Loading finds the messaging link in SessionLinks and stores the result in a
 * lazily created LiveData, which observers get from getThreadsLiveData. Deleting uses the thread's
 * own delete link and gives its result to the caller's callback, not to the LiveData, while a
 * progress dialog is shown.
 */
package app.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadDTO
import com.selvelor.mobile.android.fipriv.messages.domain.MessageThreadsDTO
import org.json.JSONObject
import progressdialog.UIManager

class MessageThreadViewModel : ViewModel() {

    private val threadsLiveData = lazy {
        MutableLiveData<Result<MessageThreadsDTO>>()
    }

    fun deleteMessageThread(
        baseActivity: BaseActionBarActivity,
        messageThreadDTO: MessageThreadDTO,
        callback: ((result: Result<JSONObject>)->Unit)
    ) {
        val deleteLink = messageThreadDTO.getLink(
            baseActivity.getString(R.string.rel_message_thread_delete)
        )
        // If the thread has no delete link, no request is sent and the callback is never called.
        deleteLink?.let {
            val progressDialog = UIManager.showProgressDialog(baseActivity)

            // The callback runs before the dialog is dismissed, so the dialog stays visible while
            // the caller handles the result.
            RestClientWrapper.deleteFlagged(it, JSONObject::class.java) { result: Result<JSONObject> ->
                callback(result)
                UIManager.dismissProgressDialog(progressDialog)
            }
        }
    }

    fun loadMessageThreads(baseActivity: BaseActionBarActivity) {
        val link = SessionLinks.getLink(
            baseActivity.getString(R.string.rel_messaging)
        )
        // If the session has no messaging link, nothing is requested and the LiveData keeps its
        // earlier value.
        link?.let {
            RestClientWrapper.getGeneric(it, MessageThreadsDTO::class.java) { result: Result<MessageThreadsDTO> ->
                getThreadsLiveData().value = result
            }
        }
    }

    fun getThreadsLiveData(): MutableLiveData<Result<MessageThreadsDTO>> {
        return threadsLiveData.value
    }

}
