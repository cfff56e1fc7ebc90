/*
 * Holds a nullable Boolean check result, with two link relation names kept as constants on the
 * companion object.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class RenewBankIdCheckRulesDTO(
   val result: Boolean?
): LinkContainerDTO() {
   @Suppress("unused")
   companion object {
      const val RENEW_BANKID_INIT_REL = "init"
      const val RENEW_BANKID_ENTRY_POINT_REL = "melitta-bankid-entrypoint"
   }
}
