package navsettings

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvelor.android.resources.bottomnavigation.BottomNavigationView
import androidx.navigation.NavBackStackEntry

/**
 * Shared navigation state; each LiveData is created on first access and kept for the lifetime of
 * this ViewModel.
 */
class NavigationViewModel : ViewModel() {

  // Lazily initialized LiveData holding the navigation state
  private val navStateLiveData: Lazy<MutableLiveData<NavBackStackEntry>> = lazy {
    MutableLiveData<NavBackStackEntry>()}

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
  val navState: MutableLiveData<NavBackStackEntry>
    get() : MutableLiveData<NavBackStackEntry> = navStateLiveData.value

  val bottomNavView: MutableLiveData<BottomNavigationView>
    get() : MutableLiveData<BottomNavigationView> = bottomNavViewLiveData.value

  val badgeCount: MutableLiveData<Int>
    get() : MutableLiveData<Int> = badgeCountLiveData.value

  /**
   * A reference to a back pressed callback, null when none is set
   */
  var backPressedCallback : OnBackPressedCallback? = null
}
