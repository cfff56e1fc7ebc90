/*
 * A numbered bullet row that holds a non-null Int number and optional text, tagged
 * CONTENT2_NUMBERED_BULLET.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
class Content2NumberedBulletDTO(
    val number: Int,
    val text: String?
) : Content2RowDTOBase(type = Content2RowDTOType.CONTENT2_NUMBERED_BULLET)
