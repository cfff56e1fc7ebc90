/*
 * String display styles, matched by their exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class StringStyle { STRONG, NEGATIVE, POSITIVE, LARGE, SMALL, NUMERIC, NONE }
