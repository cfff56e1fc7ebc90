/*
 * Holds a nullable list of primary buttons with a type string, and is open so it can be
 * subclassed.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
open class SmallButtonBarDTO(var type: String?, var buttons: List<PrimaryButtonDTO>?) : DTO
