package app.screen

import android.app.Application
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.R as MaterialR
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Assert.assertEquals
import se.selvelor.android.styleguide.lib.view.SGInput2View
import org.junit.Test

/** The personal number field's formatting as it is typed (rendering off) and as it is read back (rendering on). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalNumberFormatterTest {
    private val format = PersonalNumberFormatter.getInputFormatter()
    private val field = SGInput2View(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), MaterialR.style.Theme_MaterialComponents_Light), null)

    private fun typed(s: String) = format(field, s, false, false).value
    private fun read(s: String) = format(field, s, true, false).value

    @Test
    fun aTwoDigitYearGetsItsCenturyWhileTyping() {
        assertEquals("1981", typed("81"))
        assertEquals("2005", typed("05")) // 20xx once the person would be at least eight
        assertEquals("19", typed("19"))   // a century typed out stays as it is
        assertEquals("33", typed("33"))
    }

    @Test
    fun theSerialIsSetOffByAHyphenAfterTheDateAndReadBackWithoutIt() {
        assertEquals("19811218-9", typed("198112189"))
        assertEquals("19811218-98", typed("1981121898"))
        assertEquals("19811218-987", typed("19811218-987")) // a hyphen already typed is kept, not doubled
        assertEquals("3300000000", typed("3300000000")) // a 33-number has no date part
        assertEquals("198112189876", read("19811218-9876"))
    }
}
