package com.selvelor.android.resources.network.error

import androidx.annotation.Keep

/**
 * Object representing a validation error
 */
@Keep
data class ValidationErrorDTO(@JvmField val path: String?, @JvmField val detail: String?)
