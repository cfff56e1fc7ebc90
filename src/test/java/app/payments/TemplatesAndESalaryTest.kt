/*
 * Drives the payments tab in Robolectric against a bank server started for each test, and checks
 * both what the template and e-salary screens show and what the server's data holds afterwards.
 * Each test logs in with the demo, reaches a screen through paymentsRow or the accounts tab, finds
 * item models with loaded, and acts on them through type, press or their click handlers. Dialogs
 * are read through dialog and dialogMessage. After acting, tests read the demo customer's
 * templates or the server's provider lists to check what the bank stored.
 */
package app.payments

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.ClickableItem
import app.items.InputField
import app.items.KeyValueItem
import app.items.ListItemModel
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.start.AppRun.items
import app.start.AppRun.list
import app.start.AppRun.row
import app.start.AppRun.screen
import app.styleguide.view.List2ItemView
import app.styleguide.view.Menu2ItemView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.AccountTransactionFragment
import com.selvelor.mobile.android.fipriv.accounts.AccountsFragment
import com.selvelor.mobile.android.fipriv.accounts.TransactionDetailsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.eSalary.ESalaryEditFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.eSalary.ESalaryFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.PaymentTemplateCreateFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.PaymentTemplateEditFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.paymentTemplates.PaymentTemplatesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import stubs.bank.BankServer

/** The payment templates (list, create, edit, delete, from a transaction) and the e-salary providers (list, rename). */
@RunWith(RobolectricTestRunner::class)
class TemplatesAndESalaryTest {
    /**
     * JUnit 4 creates a new instance for each test method, so every test gets its own freshly
     * started server and data; stop closes it afterwards.
     */
    private val server = BankServer.start()
    /**
     * The demo customer's record, read from the server's data; the !! fails the test at
     * construction if no customer has the demo personal id.
     */
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    /**
     * loaded gives waitFor a block that yields the first shown item model of type M matching pick,
     * or null while none does. M is reified so filterIsInstance can filter by it at runtime, and
     * pick is crossinline because it runs inside the lambda handed to waitFor.
     */
    private inline fun <reified M : BaseItemModel> Fragment.loaded(what: String, crossinline pick: (M) -> Boolean): M =
        waitFor(what) { items().filterIsInstance<M>().firstOrNull { pick(it) } }

    /** The payments tab's row titled title, tapped. */
    private fun paymentsRow(title: Int): MainNavigationActivity {
        // Logs in with the demo and sets the intent extra extra_navigation_id to the payments menu
        // id, so the main activity opens on the payments tab.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val tab = main.screen<PayAndTransferFragment>()
        // title is a resource id, so the row is matched by comparing its key with the resolved
        // string.
        val row = tab.loaded<BadgeItem>("the payments rows") { it.key == main.getString(title) }
        // Calls the row's click handler directly with its laid-out view; the cast throws if the
        // row is not shown as a Menu2ItemView.
        row.onItemClicked(tab.row(row) as Menu2ItemView, row)
        return main
    }

    /**
     * The block yields null until at least one ListItemModel is shown, so names only returns once
     * the list has loaded; a row without primary text maps to null.
     */
    private fun PaymentTemplatesFragment.names(): List<String?> =
        waitFor("the templates") { items().filterIsInstance<ListItemModel>().takeIf { it.isNotEmpty() } }.map { it.primaryText?.text }

    /**
     * Matches the InputField whose label equals the label resource's string.
     */
    private fun Fragment.field(label: Int): InputField = loaded("the field") { it.label == getString(label) }

    /**
     * Setting the text on the field's EditText runs that edit text's watchers as typing would,
     * which is what makes the reference grouping checked in aTemplateIsCheckedBeforeItIsSent
     * happen.
     */
    private fun Fragment.type(label: Int, text: String) =
        (row(field(label)) as SGInput2View).textInputLayout.editText!!.setText(text)

    /**
     * The first CardListItem on the screen holds the form's buttons.
     */
    private fun Fragment.press(text: Int) {
        val card = loaded<CardListItem>("the buttons") { true }
        // first throws if no button's text equals the resource's string.
        val button = card.cards!!.first { it.text == getString(text) }
        // The button's handler gets the card's row view, as a tap on it would pass.
        button.onClick!!(row(card), button)
    }

    /**
     * getLatestDialog returns the most recently created dialog even after it is dismissed, so the
     * block yields it only while it is an AlertDialog that is still showing.
     */
    private fun dialog(): AlertDialog = waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    /**
     * Dismissing after reading matters: a later dialogMessage would otherwise find this same
     * dialog still showing and read the old message instead of waiting for the next one.
     */
    private fun dialogMessage(): String = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog().dismiss() }

    /**
     * Taps the template whose primary text is name and returns its edit form once the form has
     * loaded.
     */
    private fun MainNavigationActivity.openTemplate(name: String): PaymentTemplateEditFragment {
        val list = screen<PaymentTemplatesFragment>()
        val row = list.loaded<ListItemModel>("the template") { it.primaryText?.text == name }
        row.clickHandler!!(list.row(row) as SGList2ItemLightView, row)
        // The field lookup's result is dropped; it is there to wait until the form's template name
        // field exists.
        return screen<PaymentTemplateEditFragment>().also { it.field(R.string.payments_transfers_name_of_template) }
    }

    @Test
    fun theTemplatesListShowsTheBanksTemplates() {
        val main = paymentsRow(R.string.payments_transfers_template)
        // The shown names must match the bank's templates in the same order.
        assertEquals(demo.templates.map { it.name }, main.screen<PaymentTemplatesFragment>().names())
        // Pins the demo data to two templates with these names, which the other tests' expected
        // lists depend on.
        assertEquals(listOf("Vuokra", "Sähkö"), demo.templates.map { it.name })
    }

    @Test
    fun creatingATemplateAddsItAtTheBank() {
        val main = paymentsRow(R.string.payments_transfers_template)
        val list = main.screen<PaymentTemplatesFragment>()
        // Called only for its wait, so the floating button is clicked after the list has loaded.
        list.names()
        // Takes the direct children of the content view; single throws unless exactly one of them
        // is a FloatingActionButton.
        list.requireView().findViewById<View>(R.id.content).let { it as android.view.ViewGroup }
            .let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<FloatingActionButton>().single() }.performClick()
        val form = main.screen<PaymentTemplateCreateFragment>()
        // Typed grouped with spaces; the bank is expected to store it as "FI1410093000123458"
        // without them.
        form.type(R.string.payments_transfers_recipient_account, "FI14 1009 3000 1234 58")
        form.type(R.string.payments_transfers_recipient_name, "Vesi Oy")
        // Typed with a decimal comma; the stored amount is expected to be the number 38.90.
        form.type(R.string.payments_transfers_amount, "38,90")
        form.type(R.string.payments_transfers_name_of_template, "Vesi")
        form.press(R.string.payments_transfers_template_add_button)

        // The block yields null until the list shows three names, so the check waits for the new
        // template.
        assertEquals(listOf("Vuokra", "Sähkö", "Vesi"), waitFor("the new template") {
            main.screen<PaymentTemplatesFragment>().names().takeIf { it.size == 3 }
        })
        // The created template is expected to be appended as the last one.
        val added = demo.templates.last()
        // No sending account was typed, so the expected value shows the form uses the demo's first
        // account, stored with its spaces removed.
        assertEquals(listOf("FI1410093000123458", "Vesi Oy", 38.90, demo.accounts[0].number.replace(" ", "")),
            listOf(added.toIban, added.receiverName, added.amount, added.fromAccount))
    }

    @Test
    fun editingATemplateChangesItAndDeletingRemovesIt() {
        val main = paymentsRow(R.string.payments_transfers_template)
        // var because the same variable later holds the second template's form.
        var form = main.openTemplate("Vuokra")
        // The edit form is filled from the bank's template before anything is typed.
        assertEquals("Vuokra As Oy Kallio", form.field(R.string.payments_transfers_recipient_name).value.text)
        form.type(R.string.payments_transfers_name_of_template, "Vuokra kotiin")
        form.press(R.string.payments_transfers_template_edit_button)
        // Waits for the list to show the new name before reading the bank, so the assertion does
        // not race the save.
        waitFor("the changed list") { main.screen<PaymentTemplatesFragment>().names().takeIf { "Vuokra kotiin" in it } }
        // Index 0 shows the renamed template keeps its place at the head of the list.
        assertEquals("Vuokra kotiin", demo.templates[0].name)

        form = main.openTemplate("Sähkö")
        form.press(R.string.payments_transfers_template_delete_button)
        // Deleting asks for confirmation; the dialog's positive button confirms it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until exactly the renamed template is left.
        waitFor("the list without it") { main.screen<PaymentTemplatesFragment>().names().takeIf { it == listOf("Vuokra kotiin") } }
        assertEquals(listOf("Vuokra kotiin"), demo.templates.map { it.name })
    }

    @Test
    fun aTransactionSavedAsATemplateOpensTheFormFilledFromIt() {
        // Opens on the accounts tab through the same navigation extra paymentsRow uses.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        // The account, transaction and form screens in this test are all looked up in the accounts
        // container R.id.fragment_accounts.
        val accounts = main.screen<AccountsFragment>(R.id.fragment_accounts)
        // The account row is matched by its key text against the first account's name.
        val account = accounts.loaded<KeyValueItem>("the account") { it.key?.text == demo.accounts[0].name }
        account.onClick!!(accounts.row(account) as List2ItemView, account)
        val transactions = main.screen<AccountTransactionFragment>(R.id.fragment_accounts)
        // The fourth transaction the server holds for the first account; its row is found by its
        // reference shown as the primary text.
        val paid = server.data().transactions(demo.accounts[0].number)[3]
        val row = transactions.loaded<ListItemModel>("the transaction") { it.primaryText?.text == paid.reference }
        row.clickHandler!!(transactions.row(row) as SGList2ItemLightView, row)
        val details = main.screen<TransactionDetailsFragment>(R.id.fragment_accounts)
        val card = details.loaded<CardListItem>("the copy buttons") { true }
        // The save button is matched by its literal text rather than a string resource.
        val save = card.cards!!.first { it.text == "Tallenna maksupohjaksi" }
        save.onClick!!(details.row(card), save)

        // The create form opens inside the accounts container, not the payments tab.
        val form = main.screen<PaymentTemplateCreateFragment>(R.id.fragment_accounts)
        // Reads a field's current value text by its label resource.
        val s = { id: Int -> form.field(id).value.text }
        // The template name is filled with the recipient's name, and the amount shows as "64.2"
        // with a decimal point.
        assertEquals(listOf("Helen Oy", "64.2", "Sähkölasku 11/2026", "Helen Oy"), listOf(s(R.string.payments_transfers_recipient_name),
            s(R.string.payments_transfers_amount), s(R.string.payments_transfers_message), s(R.string.payments_transfers_name_of_template)))
    }

    @Test
    fun aTemplateIsCheckedBeforeItIsSent() {
        val main = paymentsRow(R.string.payments_transfers_template)
        var form = main.openTemplate("Vuokra")
        // Resolves a string resource, used for the expected error messages.
        val s = { id: Int -> main.getString(id) }
        // Unchanged, then each required field in turn.
        form.press(R.string.payments_transfers_template_edit_button)
        // Saving an unchanged template is refused with the no-change error.
        assertEquals(s(R.string.payments_transfers_error_no_change), dialogMessage())
        // A name of only a space counts as no name.
        form.type(R.string.payments_transfers_name_of_template, " ")
        form.press(R.string.payments_transfers_template_edit_button)
        assertEquals(s(R.string.payments_transfers_error_no_template_name), dialogMessage())
        // The name is restored so the next save gets past the name check and reaches the recipient
        // name check.
        form.type(R.string.payments_transfers_name_of_template, "Vuokra")
        form.type(R.string.payments_transfers_recipient_name, "")
        form.press(R.string.payments_transfers_template_edit_button)
        assertEquals(s(R.string.payments_transfers_error_no_to_name), dialogMessage())
        // The recipient is restored, and the recipient account set to the demo's own first
        // account, so the save fails on same from and to account.
        form.type(R.string.payments_transfers_recipient_name, "Vuokra As Oy Kallio")
        form.type(R.string.payments_transfers_recipient_account, demo.accounts[0].number)
        form.press(R.string.payments_transfers_template_edit_button)
        assertEquals(s(R.string.payments_transfers_error_same_from_to_account), dialogMessage())
        // The reference is shown grouped as it is typed.
        form.type(R.string.payments_transfers_reference, "1234561")
        // The seven typed digits are read back from the view's EditText, where they show as "12
        // 34561".
        assertEquals("12 34561", (form.row(form.field(R.string.payments_transfers_reference)) as SGInput2View).textInputLayout.editText!!.text.toString())
        // None of the refused saves reached the bank: the first template keeps its name, recipient
        // and spaced account.
        assertEquals(listOf("Vuokra", "Vuokra As Oy Kallio", "FI49 5000 9420 0287 30"), demo.templates[0].let { listOf(it.name, it.receiverName, it.toIban) })
    }

    @Test
    fun theESalaryProvidersShowWithTheCustomersOwnNames() {
        val main = paymentsRow(R.string.payments_transfers_esalary)
        val screen = main.screen<ESalaryFragment>()
        // The block yields null until exactly two providers are shown.
        waitFor("the providers") { screen.items().filterIsInstance<ClickableItem>().takeIf { it.size == 2 } }
        // A provider with an alias is labelled with its name and the alias on a second line; one
        // without an alias shows only its name.
        assertEquals(listOf("Palkkapalvelu Oy", "Esimerkki Oy\nTyöpaikka"), screen.items().filterIsInstance<ClickableItem>().map { it.label })
    }

    @Test
    fun renamingAProviderChangesItsNameAtTheBank() {
        val main = paymentsRow(R.string.payments_transfers_esalary)
        val list = main.screen<ESalaryFragment>()
        // Waits for at least one provider before using the toolbar menu.
        list.loaded<ClickableItem>("the providers") { true }
        // Triggers the toolbar's change-names menu item as selecting it would.
        list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_esalary_change_names, 0)
        val edit = main.screen<ESalaryEditFragment>()
        // Finds the name field whose key is the provider's name and returns its EditText.
        fun nameField(provider: String) = (edit.row(edit.loaded<InputField>("the name fields") { it.key == provider }) as SGInput2View).textInputLayout.editText!!
        val first = nameField("Palkkapalvelu Oy")
        // The other provider's name deleted a character at a time is not sent: the bank keeps it.
        val second = nameField("Esimerkki Oy")
        "Työpaikka".indices.reversed().forEach { second.setText("Työpaikka".take(it)) }
        // The loop has set the second field to ever shorter prefixes of its nine-character alias,
        // from eight characters down to zero, so it ends empty before the first field is renamed.
        first.setText("Palkka")
        edit.press(R.string.esalary_save_provider_name)
        // The renamed provider's label carries the new alias on its second line.
        waitFor("the renamed provider") { main.screen<ESalaryFragment>().items().filterIsInstance<ClickableItem>().firstOrNull { it.label == "Palkkapalvelu Oy\nPalkka" } }
        assertEquals("Palkka", server.data().eSalaryProviders[demo.personalId]!![0].alias)
        // The emptied alias was not sent, so the bank keeps the old one.
        assertEquals("Työpaikka", server.data().eSalaryProviders[demo.personalId]!![1].alias)
        // The save showed no dialog, for instance an error about the emptied field.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }
}
