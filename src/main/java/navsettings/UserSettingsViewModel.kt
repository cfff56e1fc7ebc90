/*
 * Exposes user settings as lazily created LiveData, seeded with all-default settings when the
 * ViewModel is built.
 */
package navsettings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UserSettingsViewModel : ViewModel() {

  // Lazily initialized LiveData holding settings from user
  private val settingsLiveData: Lazy<MutableLiveData<RemoteUserSettingsDTO>> = lazy {
    MutableLiveData<RemoteUserSettingsDTO>()
 }
  val settings: MutableLiveData<RemoteUserSettingsDTO>
    get() : MutableLiveData<RemoteUserSettingsDTO> = settingsLiveData.value

  init {
    // Observers start from default settings instead of an unset value.
    settings.value = RemoteUserSettingsDTO()
  }

}
