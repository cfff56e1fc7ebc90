package app.actions

/**
 * Props for creating an InformationBar.
 */
data class InformationBarProps @JvmOverloads constructor(
    val labelValue: ListItemProps? = null,
    val specialText: SgaSpecialTextProps? = null,
    val button: SgaSmallButtonProps? = null,
    /**
     * Defines whether to apply start padding or not.
     */
    val applyPadding: Boolean = true
) {
    /**
     * Prints the name SGAInformationBarProps; every part is optional, so all may be null.
     */
    override fun toString(): String =
        "SGAInformationBarProps(labelValue=$labelValue, specialText=$specialText, button=$button, " +
            "applyPadding=$applyPadding)"
}
