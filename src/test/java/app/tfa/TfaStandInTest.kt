/*
 * A Robolectric test that starts SamlinkTfa with an in-test TfaServerAdapter, then activates a
 * user, logs on twice and deletes the user. The adapter answers every GET with a challenge and an
 * authenticate link, and every POST with an authorize link. It records each POST body as JSON in
 * posts, so the test can check what was sent. NativeTfa.forget runs before the test and in @After,
 * so a start left by an earlier test does not carry over.
 */
package app.tfa

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selvelor.mobile.android.pek2.tfa.jni.AndroidAppId
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.TfaServerAdapter
import com.selvelor.mobile.android.pek2.tfa.jni.impl.AndroidFileStore
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.login.NativeTfa
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The stand-in native TFA library (stubs/src/main/c/tfa.c) started the way SHBApplication starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TfaStandInTest {
    /**
     * Collects POST bodies in call order, so posts.last() is the latest request.
     */
    private val posts = mutableListOf<JSONObject>()

    private val server = object : TfaServerAdapter {
        override fun executeGet(link: Link) = """{"challenge":"c1","links":[{"rel":"authenticate","href":"/auth"}]}""".toByteArray()
        override fun executePost(link: Link, data: ByteArray): ByteArray {
            posts += JSONObject(String(data))
            return """{"links":[{"rel":"authorize","href":"/authorize"}]}""".toByteArray()
        }
    }

    @After
    fun forgetTfa() = NativeTfa.forget()

    /**
     * The PIN buffer is cleared first, so each call enters exactly s, one character at a time.
     */
    private fun type(s: String) { Tfa.clearPinChars(); s.forEach { Tfa.inputPinChar(it) } }

    @Test
    fun startsWithNoUsersThenActivatesAndLogsOn() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        NativeTfa.forget() // an earlier test's app may have started it
        // Must follow the forget above; init starts from an empty user list, which the next
        // assertion checks.
        SamlinkTfa.init(ctx, server, AndroidFileStore(ctx), AndroidAppId("test-app"))
        assertFalse(SamlinkTfa.hasActivatedUsers())

        val user = DefaultTfaUsername("010101-123A")
        type("ACT1")
        Tfa.activateWithCode(Link("pinned-activation", "/activate"), user)
        assertTrue(SamlinkTfa.hasActivatedUsers() && SamlinkTfa.isActivated(user))
        // The typed code is sent in the activation POST as "activationCode".
        assertEquals("ACT1", posts.last().getString("activationCode"))

        type("1234")  // no PIN yet: the first logon's PIN goes to the server and is kept
        // The logon returns the links of the POST reply, so [0] is "/authorize".
        assertEquals("/authorize", Tfa.logon(user, Link("pinned-login", "/login"))[0].href)
        assertEquals("1234", posts.last().getString("pin"))
        type("9999")
        // The wrong PIN must throw IncorrectPinException. If the logon returns, the AssertionError
        // fails the test, and the empty catch lets the expected case pass.
        try { Tfa.logon(user, Link("pinned-login", "/login")); throw AssertionError("wrong PIN accepted") }
        catch (e: Tfa.IncorrectPinException) {}

        // deleteUser reports success, and with its only user gone there are no activated users
        // left.
        assertTrue(SamlinkTfa.deleteUser(user))
        assertFalse(SamlinkTfa.hasActivatedUsers())
    }
}
