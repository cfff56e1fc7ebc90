/*
 * Holds a typed heading and its rows; every field may be null.
 */
package com.selvelor.mobile.android.fipriv.noitem.domain

import androidx.annotation.Keep

@Keep
data class ContentNoItemDTO(val type: String?, val heading: String?, val rows: List<ContentNoItemRowDTO>?)
