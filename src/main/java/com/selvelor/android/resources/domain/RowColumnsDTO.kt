/*
 * One column cell: raw type string, text, style names, accessibility text.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class RowColumnsDTO(var type: String?, var text: String?, var styles: List<String>?, var accessibility: String?): DTO
