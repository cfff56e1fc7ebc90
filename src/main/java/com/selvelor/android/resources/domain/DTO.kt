/*
 * A marker interface with no members, implemented by the component, group and container classes.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
interface DTO
