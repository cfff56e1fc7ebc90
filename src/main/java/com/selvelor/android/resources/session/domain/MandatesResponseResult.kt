/*
 * Lists the three outcomes a mandates response can report.
 */
package com.selvelor.android.resources.session.domain

import androidx.annotation.Keep

@Keep
enum class MandatesResponseResult {
    AUTHORIZED, SELECTION_REQUIRED, NOT_AUTHORIZED
}
