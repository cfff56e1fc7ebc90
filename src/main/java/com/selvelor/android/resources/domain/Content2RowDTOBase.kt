/*
 * Base class for Content2 rows; each subclass shown here passes its own non-null type tag.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
open class Content2RowDTOBase(
    val type: Content2RowDTOType
)
