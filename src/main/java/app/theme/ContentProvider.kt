/*
 * Implementers supply a list of OpenStartMenuItemModel entries as contents.
 */
package app.theme

import app.auth.link.OpenStartMenuItemModel

interface ContentProvider {
	val contents: List<app.auth.link.OpenStartMenuItemModel>
}
