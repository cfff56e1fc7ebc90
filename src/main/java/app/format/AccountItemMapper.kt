/*
 * Turns payment account data into list rows and handles the text of account numbers. It can build
 * one display row, look up an account by a number typed with or without spaces, insert a space
 * after the first two digits, and strip spaces. Every function is stateless and reads only its
 * arguments.
 */
package app.format

import android.content.Context
import app.items.ListItemModel
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentAccountDTO

object AccountItemMapper {

    /**
     * A null context leaves the label empty instead of failing. A missing name or number becomes
     * an empty string, amount and currency pass through even when null, and the row is always
     * enabled.
     */
    fun createAccountItem(context: Context?, paymentAccountDTO: PaymentAccountDTO): ListItemModel {
        return ListItemModel(
                primaryText = ListItemModel.PrimaryText(paymentAccountDTO.displayName ?: ""),
                additionalTexts = listOf(
                        ListItemModel.AdditionalText(
                                context?.getString(R.string.account_details_available_amount) ?: "",
                                paymentAccountDTO.amount?.amountFormatted,
                                paymentAccountDTO.amount?.currency)
                ),
                additionalTextSmall = ListItemModel.AdditionalTextSmall(paymentAccountDTO.number
                        ?: ""),
                enabled = true
        )
    }

    fun findAccountByIban(fromAccounts: List<PaymentAccountDTO>, iban: String): PaymentAccountDTO? {
        // Spaces are stripped from the search value before comparing, so "FI12 3456" matches an
        // unformattedNumber of "FI123456". The first match is returned, and null means no account
        // matched.
        fromAccounts.forEach { paymentAccount: PaymentAccountDTO ->
            if (iban.replace(" ", "") == paymentAccount.unformattedNumber) {
                return paymentAccount
            }
        }
        return null
    }

    fun formatAccountNumber(accNo: String?): String? {
        // Each match needs at least three digits. "123" becomes "12 3", "1234" becomes "12 34",
        // and "123456" becomes "12 3456" because the leftover "56" is too short to match again.
        // Null input gives null.
        val accNoFormatted =
                accNo?.replace(" ", "")?.replace(Regex("(\\d\\d)(\\d)(\\d)?"), "$1 $2$3")
        return accNoFormatted
    }

    /**
     * Null becomes an empty string, so callers always get text back.
     */
    fun removeSpaces(iban: String?): String {
        return iban?.replace(" ", "") ?: ""
    }

}
