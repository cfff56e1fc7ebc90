package navsettings

import androidx.activity.l_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelor.android.resources.bottomnavigation.BottomNavigationView
import h3.n_2

/**
 * Shared navigation state; each LiveData is created on first access and kept for the lifetime of
 * this ViewModel.
 */
class NavigationViewModel : ViewModel() {

  // Lazily initialized LiveData holding the navigation state
  private val navStateLiveData: Lazy<MutableLiveData<n_2>> = lazy {
    MutableLiveData<n_2>()}

  // Lazily initialized LiveData holding the current BottomNavigationView instance
  private val bottomNavViewLiveData: Lazy<MutableLiveData<BottomNavigationView>> = lazy {
    MutableLiveData<BottomNavigationView>()}

  // Lazily initialized LiveData holding a badge count
  private val badgeCountLiveData: Lazy<MutableLiveData<Int>> = lazy {
    MutableLiveData<Int>()
  }
  private val flagLiveData: Lazy<MutableLiveData<Boolean>> = lazy {
    MutableLiveData<Boolean>()
  }

  /**
   * Each read returns the same lazily created instance, so values set here reach every observer.
   */
  val navState: MutableLiveData<n_2>
    get() : MutableLiveData<n_2> = navStateLiveData.value

  val bottomNavView: MutableLiveData<BottomNavigationView>
    get() : MutableLiveData<BottomNavigationView> = bottomNavViewLiveData.value

  val badgeCount: MutableLiveData<Int>
    get() : MutableLiveData<Int> = badgeCountLiveData.value

  /**
   * A reference to a back pressed callback, null when none is set
   */
  var backPressedCallback : l_2? = null
}
