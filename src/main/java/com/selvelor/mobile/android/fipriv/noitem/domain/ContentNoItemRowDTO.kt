/*
 * One typed row wrapping an optional text DTO; both fields may be null.
 */
package com.selvelor.mobile.android.fipriv.noitem.domain

import androidx.annotation.Keep

@Keep
data class ContentNoItemRowDTO (val type: String?, val text: ContentNoItemRowTextDTO?)
