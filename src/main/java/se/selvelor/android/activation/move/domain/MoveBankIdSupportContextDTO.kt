/*
 * Holds only inherited link data and names two rels, one for BankID terms and one for BankID
 * support.
 */
package se.selvelor.android.activation.move.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class MoveBankIdSupportContextDTO : LinkContainerDTO() {
    companion object {
        const val TERMS_REL = "bankid-terms-and-conditions"
        const val BANKID_SUPPORT_REL = "bankid-support"
    }
}
