/*
 * Shorthands for the two background traits that BackgroundDecoration applies directly.
 */
package app.ui.background

fun toolbarItem() = BackgroundItem(BackgroundType.TOOLBAR)
fun transparentItem() = BackgroundItem(BackgroundType.TRANSPARENT)
