/*
 * Holds nullable enrollment data: an activation token, an order reference and an initial sleep
 * time.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class RenewBankIdEnrollDTO(
   val activationToken: String?,
   val clientOrderRef: String?,
   val initialSleepTime: Float?
) : LinkContainerDTO()
