/*
 * Checks PersonalNumberValidator.isValid: twelve digits need a real date and a Luhn checksum, and
 * ten digits pass only from 3300000000 upwards.
 */
package app.screen

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalNumberValidatorTest {

    @Test
    fun twelveDigitsNeedADateAndALuhnChecksum() {
        assertTrue(PersonalNumberValidator("198112189876").isValid)
        // Only the last digit differs from the valid number, so the checksum fails.
        assertFalse(PersonalNumberValidator("198112189875").isValid)
        // Month 13 is not a date.
        assertFalse(PersonalNumberValidator("198113189876").isValid)
        assertFalse(PersonalNumberValidator("18811218987x").isValid)
    }

    @Test
    fun tenDigitsPassFrom3300On() {
        assertTrue(PersonalNumberValidator("3300000000").isValid)
        assertFalse(PersonalNumberValidator("3299999999").isValid)
        // Eight digits fit neither rule.
        assertFalse(PersonalNumberValidator("81121898").isValid)
    }
}
