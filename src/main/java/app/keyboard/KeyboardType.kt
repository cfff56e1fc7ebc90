/*
 * Lists the supported numeric keyboard variants, each mapped to a layout by KeyboardLayout.
 */
package app.keyboard

enum class KeyboardType() {
    PIN_INPUT,
    DECIMAL_NUMBER_INPUT,
    RANDOM_PIN_INPUT,
    RANDOM_PIN_NAV_INPUT,
    NUMBER_INPUT,
    NEGATIVE_NUMBER_INPUT,
    DECIMAL_NUMBER_NAV_INPUT,
    NUMBER_NAV_INPUT,
    NEGATIVE_NUMBER_NAV_INPUT,
    DECIMAL_NUMBER_WITH_DOT_INPUT;

    /**
     * True only for the three DECIMAL variants; every other type gives false.
     */
    fun isDecimal(): Boolean {
        return when (this) {
            DECIMAL_NUMBER_INPUT, DECIMAL_NUMBER_NAV_INPUT, DECIMAL_NUMBER_WITH_DOT_INPUT -> true
            else -> false
        }
    }
}
