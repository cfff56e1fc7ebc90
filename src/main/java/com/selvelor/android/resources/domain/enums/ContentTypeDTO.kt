/*
 * Content kinds for values, matched by their exact constant names.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class ContentTypeDTO { TEXT, DECIMAL, INTEGER, DAY_OF_MONTH, DIALOG_DECIMAL }
