package app.theme

import app.auth.link.SamlLinkItem

interface ScreenContent {
	val items: List<SamlLinkItem>
	/**
	 * refresh() returns Unit, so updated entries are only visible through items.
	 */
	fun refresh()
}
