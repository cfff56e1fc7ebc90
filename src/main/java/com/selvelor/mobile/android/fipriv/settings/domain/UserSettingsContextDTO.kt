/*
 * Adds no fields or members to LinkContainerDTO; it serves as a distinct type.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class UserSettingsContextDTO : LinkContainerDTO()
