/*
 * Spacing kinds between label-value rows, matched by exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class LabelValueSpacingDTOType { SEPARATOR, SMALL_SPACE, MEDIUM_SPACE }
