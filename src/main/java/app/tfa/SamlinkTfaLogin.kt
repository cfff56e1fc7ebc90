/*
 * Runs the two-factor logon for one user on the IO dispatcher inside the shared coroutine scope.
 * Unlike the base login, it does not fetch mandates; it reads the entry and exit links straight
 * from the links the logon returns. The session user id is stored once logon returns, and any
 * thrown exception goes through the base class's error routing.
 */
package app.tfa

import android.content.Context
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.screen.TfaHelper
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.network.error.HttpErrorDTO
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SamlinkTfaLogin(
        ctx: Context,
        userID: String,
        onProfileRemoved: (error: HttpErrorDTO, id: String) -> Unit,
        onLoginSuccess: () -> Unit,
        onLoginFailed: (Exception?, String?) -> Unit
) : TfaLogin(ctx, userID, onProfileRemoved, onLoginSuccess, null, onLoginFailed) {
    /**
     * Returns a LinkDTO for the first link whose rel matches, with only rel and href filled in, or
     * null when none match.
     */
    private fun findLink(links: Array<Link>, rel: String): LinkDTO? {
        for (link in links) {
            if (link.rel == rel)
                return LinkDTO(rel, link.href, null, null, null, null, null)
        }
        return null
    }

    override fun startLogin(pinnedLoginLink: LinkDTO) {
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val links = Tfa.logon(DefaultTfaUsername(userID), Link("pinned-login", pinnedLoginLink.href))

                TfaHelper.setSessionUserId(EncryptedPreference(context), userID)

                val entryLink = findLink(links, "application-entry-point")
                val exitLink = findLink(links, "application-exit-point")

                // Both links are required, so a missing one on either side is reported as an
                // unknown error.
                if (entryLink == null || exitLink == null) {
                    reportError(RestException(RestErrorType.UNKNOWN))
                } else {
                    onSuccess(entryLink, exitLink)
                }
            } catch (e: Exception) {
                onLoginError(e)
            }
        }
    }
}
