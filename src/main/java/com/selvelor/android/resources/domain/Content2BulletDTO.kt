/*
 * A Content2 bullet row with a non-null icon and optional text, tagged CONTENT2_BULLET.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
class Content2BulletDTO(
    val icon: ImageValueDTO,
    val text: String?
) : Content2RowDTOBase(type = Content2RowDTOType.CONTENT2_BULLET)
