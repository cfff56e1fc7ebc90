/*
 * Open base for typed values, carrying only a nullable kind marker.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType

@Keep
open class MobiTypedValueDTO(
        var type: MobiTypedValueDTOType?
) : DTO
