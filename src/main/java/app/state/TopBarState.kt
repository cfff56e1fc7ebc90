package app.state

/**
 * What a top bar with an expandable action (such as search) needs: whether the expand button shows,
 * and a way to expand.
 */
interface TopBarState {
    fun isExpandButtonVisible(): Boolean
    fun setExpanded(expanded: Boolean)
}
