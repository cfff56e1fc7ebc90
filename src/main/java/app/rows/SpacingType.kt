package app.rows

/**
 *  Type of spacing.
 */
enum class SpacingType {
    Small,
    /**
     * Default spacing type for Space2.
     */
    Medium
}
