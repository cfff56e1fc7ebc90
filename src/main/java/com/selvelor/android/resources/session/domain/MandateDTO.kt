/*
 * Holds one mandate's customer and agreement numbers, all nullable.
 */
package com.selvelor.android.resources.session.domain

import androidx.annotation.Keep

@Keep
data class MandateDTO(
    val customerName: String?,
    val customerNmbr: String?,
    val agreementNmbr: String?
)
