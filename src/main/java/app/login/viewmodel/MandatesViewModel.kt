/*
 * Holds a mandates response together with its login method and data source. The LiveData is
 * created on first access, and both other fields start as null.
 */
package app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.login.LoginCommon
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MandatesResponseDTO

class MandatesViewModel : ViewModel() {
    val mandatesLiveData: MutableLiveData<MandatesResponseDTO> by lazy {
        MutableLiveData<MandatesResponseDTO>()
    }
    var loginMethod: LoginCommon? = null
    var dataSource: SessionState2.DataSource? = null
}
