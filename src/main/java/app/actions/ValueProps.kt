package app.actions

/**
 * Row item representing a value with an optional currency, a content description, a value
 * appearance, and whether to use value coloring.
 *
 * @property value The value to display.
 * @property currency The currency code or symbol associated with the value.
 * @property valueContentDescription The content description for the value.
 * @property valueAppearance The appearance style of the value.
 * @property useValueColoring Whether to use value coloring to indicate positive or negative values.
 */
data class ValueProps(
    val value:String? = null,
    val currency:String? = null,
    val valueContentDescription: String? = null,
    val valueAppearance: ValueAppearance = ValueAppearance.SMALL,
    val useValueColoring: Boolean = false
) {
    /**
     * The printed prefix SGAValueProps differs from the class name, so log text searched by class
     * name will not match.
     */
    override fun toString() =
        "SGAValueProps(value=$value, currency=$currency, valueContentDescription=$valueContentDescription, " +
            "valueAppearance=$valueAppearance, useValueColoring=$useValueColoring)"

    /**
     * Defines the type of value appearance for the row item.
     */
    enum class ValueAppearance {
        /**
         * SMALL is the default appearance for ValueProps.
         */
        SMALL,
        MEDIUM,
        PRIMARY
    }
}
