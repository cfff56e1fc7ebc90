/*
 * Validates an unformatted personal number by length. Twelve characters need a year, month and day
 * in range and a Luhn-valid last ten digits. Ten characters pass only when the first four parse to
 * at least 3300, with no Luhn check.
 */
package app.screen

class PersonalNumberValidator(private val unformattedPersonalNumber: String) {

    // Luhn check; only ten-digit strings can pass
    private fun isLuhnValid(str: String): Boolean {
        var i = 0
        var j = 0
        for (index in str.indices) {
            val digit = Character.digit(str[index], 10)
            // Even positions are doubled, and subtracting 9 for digits 5 and up adds the digits of
            // the product, so 7 gives 14, counted as 5.
            i += if (j++ % 2 == 0) {
                if (digit >= 5) digit * 2 - 9 else digit * 2
            } else {
                digit
            }
        }
        return str.length == 10 && i % 10 == 0
    }

    val isValid: Boolean
        get() {
            return if (unformattedPersonalNumber.length == 12) {
                val year = unformattedPersonalNumber.substring(0, 4)
                val month = unformattedPersonalNumber.substring(4, 6)
                val day = unformattedPersonalNumber.substring(6, 8)
                // Drops the two century digits, so the Luhn sum runs over the ten-digit form.
                val valid = unformattedPersonalNumber.substring(2)

                try {
                    val y = Integer.parseInt(year)
                    val m = Integer.parseInt(month)
                    val d = Integer.parseInt(day)

                    if (y in 1900..2099 &&
                        m in 1..12 && d in 1..31) {
                        return isLuhnValid(valid)
                    }
                } catch (e: NumberFormatException) { }
                false
            } else if (unformattedPersonalNumber.length == 10) {
                try {
                    val start = Integer.parseInt(unformattedPersonalNumber.substring(0, 4))
                    start >= 3300
                } catch (e: NumberFormatException) {
                    false
                }
            } else {
                false
            }
        }
}
