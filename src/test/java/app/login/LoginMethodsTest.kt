package app.login

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.CardListItem
import listing.ItemList
import app.start.AppRun.formScreen
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.selvelor.android.start.fragment.MellavanLoginFragment
import stubs.bank.BankServer

/** Jobs L4 to L8: the logins other than TFA, from the app's start through the bank stand-in, as the user does them. */
@RunWith(RobolectricTestRunner::class)
class LoginMethodsTest {
    private val server = BankServer.start()

    @After
    fun stopServer() = server.close()

    private val app get() = RuntimeEnvironment.getApplication() as SHBApplicationBase

    /** Lays out the screen's list and returns its views that show text or take it. */
    private fun listViews(screen: View): List<TextView> {
        val list = (screen as? RecyclerView) ?: screen.findViewById(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 10000)
        fun all(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(list)
    }

    /** Presses the (Compose-drawn) button of that text in the screen's list, as its tap does. */
    private fun pressButton(screen: View, text: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val button = (list.adapter as ItemList).items.orEmpty().filterIsInstance<CardListItem>()
            .flatMap { it.cards.orEmpty() }.first { it.text == text }
        button.onClick!!.invoke(list, button)
    }

    /** Installs an app with a launcher activity, as the package manager then sees it. */
    private fun install(pkg: String) {
        val pm = shadowOf(app.packageManager)
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The user leaves for another app and comes back: the app's process goes to the background and the foreground. */
    private fun leaveAndReturn() {
        app.onAppBackgrounded()
        app.onAppForegrounded()
    }

    /** Waits for the Secure session and the hand-off to MainNavigationActivity. */
    private fun loggedIn(activity: FiPrivOpenStartActivity): SessionState2.Secure {
        val started = waitFor("MainNavigationActivity") {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        return SessionManagerImpl.getInstance()!!.currentState as SessionState2.Secure
    }

    @Test
    fun l4_codeAppLoginOpensTheCodeAppAndFinishesOnceTheUserConfirmsThere() {
        install("com.selvelor.mobile.android.codeapp")
        val activity = startedOnMoodScreen()
        val screen = waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        val views = listViews(screen.requireView())
        views.filterIsInstance<EditText>().first().setText("matti001")
        pressButton(screen.requireView(), activity.getString(R.string.button_next))

        val codeApp = waitFor("the code app's start") { shadowOf(activity).nextStartedActivity }
        assertEquals("com.selvelor.mobile.android.codeapp", codeApp.component?.packageName)
        assertEquals(activity.packageName, codeApp.getStringExtra("package"))
        assertTrue(server.pendingOrders().isNotEmpty())

        waitFor("the code app's confirmation") { server.completeCodeAppOrder("matti001") }
        leaveAndReturn()
        val secure = loggedIn(activity)
        assertTrue(server.activeSessions().any { it.method == "codeapp" })
    }
}
