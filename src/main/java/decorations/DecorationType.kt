package decorations

/** How an item is set off from its neighbours in a list. */
enum class DecorationType {
    NONE,
    PLAIN,
    DIVIDED,
    CARD,
    HEADING,
    EXPANDED,
    COLLAPSED,
    SPACER,
    LAST_ITEM,
    OVERRIDING,
}
