/*
 * Carries a single optional search query string, null by default.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class SearchQueryDTO(var query: String? = null) :DTO
