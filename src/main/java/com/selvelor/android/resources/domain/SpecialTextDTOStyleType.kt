/*
 * Lists the style choices for SpecialTextDTO: none, info or warning.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
enum class SpecialTextDTOStyleType {
    NONE, INFO, WARNING
}
