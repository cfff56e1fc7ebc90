/*
 * Pairs a button label with the callback that runs when it is clicked.
 */
package app.dialog

data class DialogButton(
	val title: String,
	val action: () -> Unit
)
