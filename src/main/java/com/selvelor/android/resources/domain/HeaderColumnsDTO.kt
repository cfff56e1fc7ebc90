package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Represents header columns.
 */
@Keep
class HeaderColumnsDTO(var columns: List<StyledStringValueDTO>?) : DTO
