/*
 * Connects a screen to RemoteUserSettings: the start page result is published as LiveData, while
 * account and card stores answer through an optional callback. Each request builds an anonymous
 * Listener that turns the replies into Result values, replacing any error with a generic UNKNOWN
 * failure.
 */
package tc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rest.error.Result
import app.rest.error.RestErrorType
import app.rest.error.RestException
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.mobile.android.fipriv.settings.domain.AccountSettingDTO
import com.selvelor.mobile.android.fipriv.settings.domain.CardSettingDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStartPageDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStoreAccountsDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsStoreCardsDTO
import com.selvelor.mobile.android.fipriv.settings.domain.UserSettingsType
import tc.RemoteUserSettings.Listener
import tc.RemoteUserSettings.LoadType
import tc.RemoteUserSettings.StoreType

class SettingsViewModel: ViewModel() {

  /**
   * Created on first access; postValue can be called from any thread, so updates work on whatever
   * thread the listener runs.
   */
  val startPageLiveData by lazy {
    MutableLiveData<Result<UserSettingsStartPageDTO>>()
  }


  fun requestStartPage(activity: BaseActionBarActivity) {
    RemoteUserSettings.load(activity, object : Listener {
      // Load jobs report only through onStartPageLoaded or onError, so this stays empty.
      override fun onSuccess() {

      }

      override fun onStartPageLoaded(userSettingsStartPageDTO: UserSettingsStartPageDTO?) {
        // The DTO may be null, so observers can receive a Result wrapping null.
        startPageLiveData.postValue(Result(userSettingsStartPageDTO))
      }

      override fun onError(exception: RestException?, type: UserSettingsType) {
        // The exception and type are dropped, so observers see the same UNKNOWN failure for every
        // error.
        startPageLiveData.postValue(Result(Result.Failure(RestException(RestErrorType.UNKNOWN))))
      }
    }, LoadType.LOAD_STARTPAGE)
  }

  fun storeAccounts(activity: BaseActionBarActivity, settings: List<AccountSettingDTO>, callback: ((Result<Any?>) -> Unit)?) {
    // The list becomes the request payload; this store fails unless a start page load has already
    // set the accounts link.
    val accounts = UserSettingsStoreAccountsDTO(settings)
    RemoteUserSettings.store(activity, object : Listener {
      override fun onSuccess() {
        callback?.invoke(Result("Success"))
      }

      // Store jobs never call this.
      override fun onStartPageLoaded(userSettingsStartPageDTO: UserSettingsStartPageDTO?) {

      }

      override fun onError(exception: RestException?, type: UserSettingsType) {
        // With a null callback the outcome is silently discarded.
        callback?.invoke(Result(Result.Failure(RestException(RestErrorType.UNKNOWN))))
      }
    }, accounts, StoreType.STORE_ACCOUNTS)
  }

  fun storeCards(activity: BaseActionBarActivity, settings: List<CardSettingDTO>, callback: ((Result<Any?>) -> Unit)?) {
    // Same flow as storeAccounts, but the request goes to the cards link.
    val cards = UserSettingsStoreCardsDTO(settings)
    RemoteUserSettings.store(activity, object : Listener {
      override fun onSuccess() {
        callback?.invoke(Result("Success"))
      }

      override fun onStartPageLoaded(userSettingsStartPageDTO: UserSettingsStartPageDTO?) {

      }

      override fun onError(exception: RestException?, type: UserSettingsType) {
        callback?.invoke(Result(Result.Failure(RestException(RestErrorType.UNKNOWN))))
      }
    }, cards, StoreType.STORE_CARDS)
  }

  companion object
}
