/*
 * Reads the SessionManagerImpl singleton's current state on each call and returns its entry points
 * and links. A Secure state gives the secure entry point and an Open state gives the open one; any
 * other state, or no manager instance, gives null.
 */
package app.session2

import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.session.domain.MobiOpenEntryPointDTO
import com.selvelor.android.resources.session.domain.MobiSecureEntryPointDTO

object SessionLinks {

    @JvmStatic
    private fun getOpenEntryPoint(): MobiOpenEntryPointDTO? {
        return SessionManagerImpl.FACTORY.getInstance()?.currentState?.let {
            (it as? SessionState2.Open)?.openEntryPoint
        }
    }

    @JvmStatic
    fun getSecureEntryPoint(): MobiSecureEntryPointDTO? {
        return SessionManagerImpl.FACTORY.getInstance()?.currentState?.let {
            (it as? SessionState2.Secure)?.secureEntryPoint
        }
    }

    // Looks the link up in the secure entry point first, then in the open one
    @JvmStatic
    fun getLink(name: String?): LinkDTO? {
        // The state is either Secure or Open, so at most one side can be non-null; the fallback
        // only finds a link while the session is Open.
        return getSecureEntryPoint()?.getLink(name) ?: getOpenEntryPoint()?.getLink(name)
    }

    @JvmStatic
    fun hasSecureSession(): Boolean {
        // True only while the current state is SessionState2.Secure and has a non-null secure
        // entry point.
        return getSecureEntryPoint() != null
    }

}
