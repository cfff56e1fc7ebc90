/*
 * Wraps the nullable page texts for a renewal flow and keeps two link relation names as constants.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class RenewBankIdDTO(
   val pageTexts: PageTextsDTO?
): LinkContainerDTO() {
   @Suppress("unused")
   companion object {
      const val BANKID_RENEW_REL = "bankid-renew"
      const val TERMS_REL = "bankid-terms-and-conditions"
   }
}
