/*
 * Keyboard classifier kinds, matched by their exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class KeyboardClassifierType { NUMERICAL, MONTH_PICKER }
