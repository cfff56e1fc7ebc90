/*
 * Common parent of label-value entries; its type field names which concrete subtype an entry is.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedLabelValueDTOType

@Keep
open class MobiTypedLabelValueDTOBase(var type: MobiTypedLabelValueDTOType?) : DTO
