/*
 * A marker interface with no members that groups the store payload classes.
 */
package com.selvelor.mobile.android.fipriv.settings.domain

import androidx.annotation.Keep

@Keep
interface UserSettingsStoreBaseDTO
