/*
 * Keeps the components to render and an optional handler map, which are set together through
 * setComponents.
 */
package signing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import actions.ActionHandlerMap
import com.selvelor.android.resources.domain.ComponentContainerDTO

class SigningViewModel : ViewModel() {
    private val _components: MutableLiveData<ComponentContainerDTO> = MutableLiveData()

    val components: MutableLiveData<ComponentContainerDTO>
        get() = _components
    var listener: ActionHandlerMap? = null
        private set


    fun setComponents(components: ComponentContainerDTO, listener: ActionHandlerMap? = null) {
        // Set before the value, so an observer notified by the assignment reads the matching
        // listener.
        this.listener = listener
        _components.value = components
    }
}
