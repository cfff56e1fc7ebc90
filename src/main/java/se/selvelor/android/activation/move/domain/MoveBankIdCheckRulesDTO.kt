/*
 * Carries a nullable Boolean result alongside inherited link data, and defines two rel name
 * constants.
 */
package se.selvelor.android.activation.move.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class MoveBankIdCheckRulesDTO(val result: Boolean?) : LinkContainerDTO() {

    companion object {
        const val MOVE_BANK_ID_SIGN_REL = "init"
        const val MOVE_BANK_ID_ENTRY_POINT_REL = "melitta-bankid-entrypoint"
    }
}
