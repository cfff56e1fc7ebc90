/*
 * Adds nothing to LinkContainerDTO except a companion constant holding one link relation name.
 */
package com.selvelor.mobile.android.startpage.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class StartPageContextDTO : LinkContainerDTO() {
    companion object {
        const val STARTPAGE_CONTEXT_REL = "startpage-context"
    }
}
