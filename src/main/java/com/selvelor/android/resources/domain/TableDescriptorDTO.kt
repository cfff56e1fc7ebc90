/*
 * Holds column value types as MobiTypedValueDTOType entries. The list is empty by default but
 * still accepts null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType

@Keep
class TableDescriptorDTO(var columnValueTypes: List<MobiTypedValueDTOType>? = ArrayList()) : DTO
