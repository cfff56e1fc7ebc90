package app.rows

/**
 * space item
 *
 * @param spaceInPX the space in pixels.
 * @param spacingType the type of spacing.
 */
data class Space2(
    val spaceInPX :Int? = 0,
    val spacingType: SpacingType? = SpacingType.Medium,
) : RowItem {
    /**
     * Printed as Space rather than Space2.
     */
    override fun toString() = "Space(spaceInPX=$spaceInPX, spacingType=$spacingType)"
}
