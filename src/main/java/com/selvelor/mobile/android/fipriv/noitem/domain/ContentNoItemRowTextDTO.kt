/*
 * Row text with its type and separate accessibility and content-description strings, each
 * nullable.
 */
package com.selvelor.mobile.android.fipriv.noitem.domain

import androidx.annotation.Keep

@Keep
data class ContentNoItemRowTextDTO(val type: String?, val text: String?,
                                   val accessibility: String?, val contentDescription: String?)
