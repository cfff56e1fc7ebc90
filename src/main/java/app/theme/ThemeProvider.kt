/*
 * Implementers expose a SecondaryButton value as themeData.
 */
package app.theme

import view.model.SecondaryButton

interface ThemeProvider {
	val themeData: SecondaryButton
}
