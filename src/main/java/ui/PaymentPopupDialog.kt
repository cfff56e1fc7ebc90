package ui

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.selvelor.mobile.android.fipriv.R

/** The one-time hint of the payment form: payments added here wait for confirmation. */
class PaymentPopupDialog {
    fun create(activity: Activity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.payments_popup_hint_title)
            .setMessage(R.string.payments_popup_hint_text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
