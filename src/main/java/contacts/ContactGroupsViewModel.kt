/*
 * Loads the contact group list from the session's contact link and posts the Result to the
 * contactGroups LiveData, which is created lazily on first access. When no link exists, a Result
 * holding null is posted instead, so observers receive a value in either case.
 */
package contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.network.RestClientWrapper.getGeneric
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.domain.ContactGroupListDTO

class ContactGroupsViewModel(): ViewModel() {
    private val contactGroupsLive = lazy { MutableLiveData<Result<ContactGroupListDTO>>() }
    fun loadContactGroups(activity: BaseActionBarActivity) {
        val contacts = SessionLinks.getLink(activity.getString(R.string.rel_contact))
        if (contacts != null) {
            getGeneric(contacts, ContactGroupListDTO::class.java){
                contactGroups.postValue(it)
            }
        } else {
            contactGroups.postValue(Result(null))
        }
    }


    val contactGroups
        get() = contactGroupsLive.value
}
