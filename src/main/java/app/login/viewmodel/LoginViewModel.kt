/*
 * Reports the outcome of the login flow as events on two LiveData streams. Only the success
 * methods post to navigation, while every post method sets state with a LoginState subclass that
 * carries the data for that outcome. Each value is wrapped in a new ConsumableEvent and assigned
 * with setValue, so these methods must be called on the main thread. LoginResultType tags each
 * state so observers can branch on it before casting.
 */
package app.login.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.login.LoginCommon
import app.screen.ConsumableEvent
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MandatesResponseDTO

class LoginViewModel(app: Application) : AndroidViewModel(app) {

    private val application = app // reference to application

    private val mutableState = MutableLiveData<ConsumableEvent<LoginState>>()
    val state: LiveData<ConsumableEvent<LoginState>> = mutableState

    private val mutableNavigation = MutableLiveData<ConsumableEvent<LoginState>>()
    val navigation: LiveData<ConsumableEvent<LoginState>> = mutableNavigation

    /**
     * Navigation is set before state, so navigation observers are notified first. Both streams
     * receive a plain LoginState of type SUCCESS.
     */
    fun postSuccess() {
        val type = LoginResultType.SUCCESS
        mutableNavigation.value = ConsumableEvent(LoginState(type))
        mutableState.value = ConsumableEvent(LoginState(type))
    }

    /**
     * Navigation gets a plain SUCCESS state while state gets a UserSuccessState, so only the state
     * stream exposes userId.
     */
    fun postSuccessForUser(userId: String) {
        val loginState = UserSuccessState(userId)
        mutableNavigation.value = ConsumableEvent(LoginState(LoginResultType.SUCCESS))
        mutableState.value = ConsumableEvent(loginState)
    }

    /**
     * fallbackLink may be null and is passed through unchanged in ActivationState.
     */
    fun postActivation(linkDTO: LinkDTO, fallbackLink: LinkDTO?) {
        val loginState = ActivationState(linkDTO, fallbackLink)
        mutableState.value = ConsumableEvent(loginState)
    }

    fun postFailure(e: Exception?) {
        val loginState = FailureState(exception = e)
        mutableState.value = ConsumableEvent(loginState)
    }

    fun postFailureMessage(message: String?) {
        val loginState = FailureMessageState(message = message)
        mutableState.value = ConsumableEvent(loginState)
    }

    fun postProfileRemoved(error: HttpErrorDTO, user: String) {
        val loginState = ProfileRemovedState(error = error, user = user)
        mutableState.value = ConsumableEvent(loginState)
    }

    /**
     * The login method, mandates and data source travel together in one SelectMandateState of type
     * SELECT.
     */
    fun postSelect(loginMethod: LoginCommon, mandatesDTO: MandatesResponseDTO, dataSource: SessionState2.DataSource) {
        val state = SelectMandateState(loginMethod, mandatesDTO, dataSource)
        mutableState.value = ConsumableEvent(state)
    }

    /**
     * AutoStartTokenState and StartAuthenticationAppState share the START_AUTHENTICATION_APP type.
     * An observer has to check the class to know whether a token is present.
     */
    fun postAutoStartToken(autoStartToken: String) {
        val state = AutoStartTokenState(autoStartToken = autoStartToken)
        mutableState.value = ConsumableEvent(state)
    }

    fun postAuthenticationAppStart() {
        val state = StartAuthenticationAppState()
        mutableState.value = ConsumableEvent(state)
    }

    fun postLoginStopped() {
        val state = LoginStoppedState()
        mutableState.value = ConsumableEvent(state)
    }


    /**
     * A plain flag. No method here reads or sets it.
     */
    var isLoggedIn = false

    /**
     * Open so that each outcome below can add its own fields while keeping the common type tag.
     */
    open class LoginState(val type: LoginResultType)

    /**
     * FAIL covers both FailureState and FailureMessageState. Which of the two was posted can only
     * be told from the class.
     */
    @Suppress("unused")
    enum class LoginResultType {
        SUCCESS,
        FAIL,
        SELECT,
        ACTIVATION,
        START_AUTHENTICATION_APP,
        LOGIN_STOPPED,
        PROFILE_REMOVED
    }

    class FailureState(val exception: Exception? = null) : LoginState(LoginResultType.FAIL)
    class FailureMessageState(val message: String? = null) : LoginState(LoginResultType.FAIL)
    class SelectMandateState(val loginMethod: LoginCommon, val mandatesDTO: MandatesResponseDTO, val dataSource: SessionState2.DataSource) : LoginState(LoginResultType.SELECT)
    class ActivationState(val linkDTO: LinkDTO, val fallbackLink: LinkDTO?) : LoginState(LoginResultType.ACTIVATION)
    class AutoStartTokenState(val autoStartToken: String) : LoginState(LoginResultType.START_AUTHENTICATION_APP)
    class StartAuthenticationAppState : LoginState(LoginResultType.START_AUTHENTICATION_APP)
    class LoginStoppedState : LoginState(LoginResultType.LOGIN_STOPPED)
    class UserSuccessState(val userId: String) : LoginState(LoginResultType.SUCCESS)
    class ProfileRemovedState(val error: HttpErrorDTO, val user: String) : LoginState(LoginResultType.PROFILE_REMOVED)
}
