package app.start

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import app.auth.link.LoginButtonModel
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerRepository
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import org.junit.Assert.assertTrue
import se.selvelor.android.start.fragment.BankIdLoginFragment
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.adapter.ListController
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.BadgeItem
import app.items.InputField
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.NewPaymentFragment
import se.selvelor.android.sign.SigningContext
import se.selvelor.android.sign.SigningEntryPoint
import androidx.recyclerview.widget.RecyclerView
import app.auth.link.OpenStartMenuModel
import app.resources.ViewIds
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.R
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import se.selvelor.android.start.fragment.MoodFragment
import se.selvelor.android.start.fragment.OpenStartMenuFragment
import se.selvelor.android.start.fragment.debug.OpenStartDebugMenuFragment

/** Test helpers that drive the app as its user does: launch it, let the main looper and the network run, read the screen. */
object AppRun {
    /** Runs the main looper (its clock up to 15 s on) until value gives non-null, or fails after 20 s of real time. */
    fun <T : Any> waitFor(what: String, value: () -> T?): T {
        val end = System.nanoTime() + 20_000_000_000
        var ticks = 0
        while (true) {
            shadowOf(Looper.getMainLooper()).run { if (ticks++ < 300) idleFor(Duration.ofMillis(50)) else idle() }
            value()?.let { return it }
            if (ticks >= 300 && System.nanoTime() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Starts the app; the info layers' repository, kept once per process with its session manager, is forgotten as a new process would. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): FiPrivOpenStartActivity {
        LoggedInInfoLayerRepository.clearInstance()
        return Robolectric.buildActivity(FiPrivOpenStartActivity::class.java, intent).setup().get()
    }

    fun FiPrivOpenStartActivity.mainScreen() = supportFragmentManager.findFragmentById(R.id.main_nav_host)!!
        .childFragmentManager.primaryNavigationFragment

    fun FiPrivOpenStartActivity.formScreen() = supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)!!
        .childFragmentManager.primaryNavigationFragment

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Launches the app and waits for the mood screen with the login form below it. */
    fun startedOnMoodScreen(intent: Intent? = null): FiPrivOpenStartActivity {
        val activity = if (intent == null) launch() else launch(intent)
        waitFor("the mood screen with the login form") {
            activity.takeIf { it.mainScreen() is MoodFragment && it.formFragmentContainerView.visibility == View.VISIBLE }
        }
        return activity
    }

    /** Opens the pre-login menu as the login form's menu button does and returns its tiles' click targets by title. */
    fun openMenu(activity: FiPrivOpenStartActivity): Map<String, View> {
        OpenStartMenuModel.create(activity).onFirstClick!!.invoke(null)
        val menu = waitFor("the menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)!!
                .childFragmentManager.fragments.filterIsInstance<OpenStartMenuFragment>().firstOrNull()?.view
        }
        return tiles(menu.findViewById(ViewIds.menuList))
    }

    /** Opens the debug menu from the pre-login menu's debug tile and returns its entries' click targets by title. */
    fun openDebugMenu(activity: FiPrivOpenStartActivity): Map<String, View> {
        openMenu(activity)[activity.getString(R.string.menu_debug_submenu)]!!.performClick()
        val menu = waitFor("the debug menu") {
            activity.supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)!!
                .childFragmentManager.fragments.filterIsInstance<OpenStartDebugMenuFragment>().firstOrNull()?.view
        }
        return tiles(menu.findViewById(R.id.debug_menu_list))
    }

    /** A menu list's tiles, laid out, by their texts: their click targets. */
    private fun tiles(list: RecyclerView): Map<String, View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associate { texts(it).joinToString() to it.findViewById<View>(R.id.startview_login_link_layout) }
    }

    /**
     * Logs in with the pre-login menu's demo tile and opens the main navigation the app hands off to; prepare sees
     * the hand-off intent before the activity is built.
     */
    fun loggedInWithTheDemo(prepare: (Intent) -> Unit = {}): MainNavigationActivity {
        val start = startedOnMoodScreen()
        openMenu(start)[start.getString(R.string.demo_login_title)]!!.performClick()
        val main = waitFor("the hand-off to the main navigation") {
            shadowOf(start).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        prepare(main)
        return Robolectric.buildActivity(MainNavigationActivity::class.java, main).setup().get()
    }

    /** Installs a stand-in BankID app: an activity taking the https app.bankid.com links. */
    fun installBankIdApp() {
        val pm = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
        val bankId = ComponentName("com.bankid.bus", "com.bankid.bus.Main")
        pm.addActivityIfNotPresent(bankId)
        pm.addIntentFilterForActivity(bankId, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https"); addDataAuthority("app.bankid.com", null)
        })
    }

    /** With the BankID app installed, shows the BankID login (as the stored method BANK_ID does), presses its button; the link sent. */
    fun startBankIdLogin(activity: FiPrivOpenStartActivity): Intent {
        installBankIdApp()
        activity.formNavigationController.navigate(R.id.action_bank_id)
        val screen = waitFor("the BankID login") { activity.formScreen() as? BankIdLoginFragment }
        val button = items(screen.requireView().findViewById(R.id.recyclerView)).filterIsInstance<LoginButtonModel>().single()
        button.onClick!!.invoke(screen.requireView(), button)
        return waitFor("the BankID app link") { shadowOf(activity).nextStartedActivity }
    }

    /** The user leaves for another app and comes back: the app's process goes to the background and the foreground. */
    fun leaveAndReturn() {
        (ApplicationProvider.getApplicationContext<Application>() as SHBApplicationBase).run { onAppBackgrounded(); onAppForegrounded() }
    }

    /** Waits for the Secure session and the hand-off to MainNavigationActivity. */
    fun loggedIn(activity: FiPrivOpenStartActivity): SessionState2.Secure {
        val started = waitFor("MainNavigationActivity") {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        return SessionManagerImpl.getInstance()!!.currentState as SessionState2.Secure
    }

    /** Forgets the signing context and the double-tap guard, which live once per process: each test is a new start of the app. */
    fun freshSigning() {
        SigningContext::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SigningEntryPoint::class.java.getDeclaredField("lastSignTime").apply { isAccessible = true }.set(null, -100_000L)
    }

    /** The screen main started next (of class c), built as the system would; with list, once its list has items. */
    fun <A : Activity> started(main: Activity, c: Class<A>, list: Boolean = true): A {
        val intent = waitFor("${c.simpleName}") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == c.name } }
        val screen = Robolectric.buildActivity(c, intent).setup().get()
        if (list) waitFor("${c.simpleName}'s list") { screen.items().takeIf { it.isNotEmpty() } }
        return screen
    }

    /** The models of the activity's component list. */
    fun Activity.items(): List<BaseItemModel> =
        listOf(R.id.recycler_view, R.id.relativeRecyclerView).firstNotNullOfOrNull { findViewById<RecyclerView>(it) }?.let { items(it) }.orEmpty()

    /** The models of a list (its adapter's items). */
    @Suppress("UNCHECKED_CAST")
    fun items(r: RecyclerView): List<BaseItemModel> =
        (r.adapter?.javaClass?.getMethod("getItems")?.invoke(r.adapter) as? List<BaseItemModel>).orEmpty()

    /** Presses the button labelled text among the models' button rows. */
    fun press(items: List<BaseItemModel>, text: String) {
        val b = items.filterIsInstance<CardListItem>().flatMap { it.cards.orEmpty() }.firstOrNull { it.text == text }
            ?: throw AssertionError("no button '$text' among ${items.map { it.javaClass.simpleName }}")
        b.onClick!!.invoke(View(ApplicationProvider.getApplicationContext()), b)
    }

    /** The payments tab, then its "new payment" row; the form once its payment context has loaded. */
    fun newPaymentForm(): Pair<MainNavigationActivity, NewPaymentFragment> {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val tab = main.screen<PayAndTransferFragment>(R.id.fragment_pay_and_transfer)
        val newPayment = waitFor("the new payment row") {
            tab.adapter?.items?.filterIsInstance<BadgeItem>()?.firstOrNull { it.key == main.getString(R.string.payments_transfers_new_payment) }
        }
        tap(tab.row(newPayment))
        val form = main.screen<NewPaymentFragment>(R.id.fragment_pay_and_transfer)
        waitFor("the form") { form.items().filterIsInstance<InputField>().takeIf { it.size >= 5 } }
        return main to form
    }

    /** The screen of the main navigation's tab host (e.g. R.id.fragment_accounts), once it is a T. */
    inline fun <reified T : Fragment> MainNavigationActivity.screen(host: Int = R.id.fragment_pay_and_transfer): T = waitFor("the ${T::class.simpleName}") {
        findViewById<FragmentContainerView?>(host)?.getFragment<Fragment>()?.childFragmentManager?.primaryNavigationFragment as? T
    }

    /** The fragment's list, laid out tall enough to hold every row. */
    fun Fragment.list(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
        measure(0, 0); layout(0, 0, 1000, 20000)
    }

    fun Fragment.items(): List<BaseItemModel> = (list().adapter as ListController).items.orEmpty()

    /** The row view of the list's model. */
    fun Fragment.row(model: BaseItemModel): View = list().findViewHolderForAdapterPosition(items().indexOf(model))!!.itemView

    /** The texts in view, its Compose content's too, shown or not. */
    fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is RootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** Taps view: the first clickable of its Compose content, else the view itself. */
    fun tap(view: View) {
        fun clicks(v: View): List<SemanticsNode> = when (v) {
            is RootForTest -> v.semanticsOwner.unmergedRootSemanticsNode.let { root ->
                generateSequence(listOf(root)) { l -> l.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten()
                    .filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.toList() }
            is ViewGroup -> (0 until v.childCount).flatMap { clicks(v.getChildAt(it)) }
            else -> emptyList()
        }
        clicks(view).firstOrNull()?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: view.performClick()
    }
}
