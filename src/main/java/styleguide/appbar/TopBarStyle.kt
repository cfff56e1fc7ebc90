package styleguide.appbar

/**
 * Which optional parts a top bar draws besides its title and actions.
 */
class TopBarStyle(val trailingContent: Boolean, val appBarContent: Boolean)
