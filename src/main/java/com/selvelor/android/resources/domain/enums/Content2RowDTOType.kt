/*
 * Row kinds for Content2 blocks, matched by their exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class Content2RowDTOType { CONTENT2_SUBHEADING, CONTENT2_TEXT, CONTENT2_NUMBERED_BULLET, CONTENT2_BULLET, CONTENT2_PARAGRAPH }
