package app.payments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.InputField
import app.items.KeyValueItem
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.List2ItemView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.editPayment.EditPaymentFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.pendingPayments.PendingPaymentsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankServer

/** P5: editing an unconfirmed payment, from the payments tab's unconfirmed payments. */
@RunWith(RobolectricTestRunner::class)
class EditPaymentTest {
    private val server = BankServer.start()
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    private inline fun <reified T : Fragment> MainNavigationActivity.screen(): T = waitFor("the ${T::class.simpleName}") {
        findViewById<FragmentContainerView?>(R.id.fragment_pay_and_transfer)?.getFragment<Fragment>()?.childFragmentManager?.primaryNavigationFragment as? T
    }

    private fun Fragment.list(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(0, 0); layout(0, 0, 1000, 20000)
    }

    private fun Fragment.items(): List<BaseItemModel> = (list().adapter as ListController).items.orEmpty()

    private fun Fragment.row(model: BaseItemModel): View = list().findViewHolderForAdapterPosition(items().indexOf(model))!!.itemView

    private fun EditPaymentFragment.amount(): SGInput2View =
        row(items().filterIsInstance<InputField>().first { it.key == getString(R.string.payments_transfers_amount) }) as SGInput2View

    private fun EditPaymentFragment.send() {
        val send = items().filterIsInstance<CardListItem>().last().cards!!.last()
        send.onClick!!(row(items().last()), send)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Payments tab → unconfirmed payments → the first payment's edit; the form once the payment has loaded. */
    private fun editForm(): Pair<MainNavigationActivity, EditPaymentFragment> {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val tab = main.screen<PayAndTransferFragment>()
        val row = waitFor("the unconfirmed payments row") {
            tab.adapter?.items?.filterIsInstance<BadgeItem>()?.firstOrNull { it.key == main.getString(R.string.payments_transfers_unconfirmed_payments) }
        }
        row.onItemClicked(app.styleguide.view.Menu2ItemView(main), row)
        val pending = waitFor("the unconfirmed payments") { main.screen<PendingPaymentsFragment>().takeIf { it.adapter?.items?.isNotEmpty() == true } }
        val payment = pending.adapter!!.items!!.filterIsInstance<KeyValueItem>().first { it.key?.text == "Sähkö Oy" }
        payment.onClick!!(List2ItemView(main), payment)
        val form = main.screen<EditPaymentFragment>()
        waitFor("the form") { form.items().filterIsInstance<InputField>().takeIf { it.size >= 5 } }
        return main to form
    }

    @Test
    fun theDemoChangesAnUnconfirmedPaymentsAmountAndIsBackOnItsUnconfirmedPayments() {
        val (main, form) = editForm()
        assertEquals("64,20", form.amount().textInputLayout.editText!!.text.toString().replace(".", ","))
        form.amount().textInputLayout.editText!!.setText("70,00")
        form.send()

        waitFor("the changed amount") { demo.payments[0].takeIf { it.amount == 70.0 } }
        main.screen<PendingPaymentsFragment>()
        assertEquals(listOf("UNCONFIRMED", "Sähkö Oy", "FI49 5000 9420 0287 30", "13"),
            demo.payments[0].let { listOf(it.state, it.receiverName, it.toIban, it.reference) })
    }

    @Test
    fun anUnchangedPaymentIsRefusedAndNothingIsSent() {
        val (main, form) = editForm()
        form.send()
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(main.getString(R.string.payments_transfers_error_no_change) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertEquals(64.20, demo.payments[0].amount, 0.001)
    }
}
