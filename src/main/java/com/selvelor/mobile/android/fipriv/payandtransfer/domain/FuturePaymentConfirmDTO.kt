package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

/**
 * The specification is kept as a raw JsonElement, so its shape is not fixed by this class.
 */
@Keep
data class FuturePaymentConfirmDTO(
    val items: List<LabelValueDTO?>?,
    val specification: JsonElement?,
    val confirmPayload: String?) : LinkContainerDTO()
