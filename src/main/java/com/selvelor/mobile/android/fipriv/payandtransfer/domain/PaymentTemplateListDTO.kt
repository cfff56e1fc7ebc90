/*
 * Wraps a nullable list of payment templates together with inherited links.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class PaymentTemplateListDTO(
    val templates: List<PaymentTemplateDTO>?
): LinkContainerDTO()
