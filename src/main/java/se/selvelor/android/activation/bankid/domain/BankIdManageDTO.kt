/*
 * Declares the "bankid-manage" relation constant, and @Keep stops code shrinking from removing or
 * renaming the class.
 */
package se.selvelor.android.activation.bankid.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class BankIdManageDTO : LinkContainerDTO() {
    companion object {
        const val BANKID_MANAGE_REL: String = "bankid-manage"
    }
}
