/*
 * An immutable holder of tabs that defaults to an empty list and implements DTO, not ComponentDTO.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
data class TabGroupDTO(
    val tabs: List<TabDTO> = ArrayList(),
): DTO
