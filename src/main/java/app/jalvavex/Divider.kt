package app.jalvavex

import decorations.DecorationTrait

/**
 * Decoration trait telling whether a divider line is drawn under the item in its list.
 */
class Divider(val visible: Boolean = true) : DecorationTrait()
