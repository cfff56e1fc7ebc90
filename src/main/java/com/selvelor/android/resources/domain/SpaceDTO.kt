/*
 * Carries no data, so its class alone identifies the item.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class SpaceDTO : DTO
