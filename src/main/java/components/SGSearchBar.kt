/*
 * Shows a single-line search field with a back arrow before it and a clear icon after it. The
 * field takes keyboard focus as soon as it first appears. The typed text is kept in local
 * remembered state, starting empty. Every edit updates that state and is passed to
 * `onTextChanged`, including the empty string the clear icon sends. The back icon only calls
 * `onBackClicked`.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import app.actions.IconSource
import app.actions.IconProps
import resources.ColorResources
import resources.DimenResources
import icon.size.IconSize
import typography.bodyTextStyle
import styleguide.atoms.SGAIconButton
import styleguide.atoms.SGAText

@Composable
fun SGSearchBar(
	placeHolderText: String,
	onTextChanged: (String) -> Unit = {},
	onBackClicked: () -> Unit,
) {
	// `remember` keeps the text across recompositions but not across a configuration change, and a
	// caller cannot preset it.
	var value by remember { mutableStateOf("") }
	val focusRequester = remember { FocusRequester() }

	// Focus the field once when it enters the composition
	LaunchedEffect(Unit) {
		// The effect runs after the first composition, so the `focusRequester` modifier below is
		// already attached when focus is requested.
		focusRequester.requestFocus()
	}

	// The indicator colours match the background so that no underline shows, focused or not.
	TextField(
		value = value,
		keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
		textStyle = bodyTextStyle(),
		colors = TextFieldDefaults.textFieldColors(
			focusedIndicatorColor = colorResource(ColorResources.searchBarBackground),
			unfocusedIndicatorColor = colorResource(ColorResources.searchBarBackground),
			backgroundColor = colorResource(ColorResources.searchBarBackground),
			cursorColor = colorResource(ColorResources.searchBarCursor),
		),
		modifier = Modifier
			.fillMaxWidth()
			.heightIn(
				min = dimensionResource(DimenResources.searchBarMinHeight),
			)
			.focusRequester(focusRequester),
		onValueChange = {
			value = it
			onTextChanged(it)
		},
		placeholder = {
			SGAText(
				text = placeHolderText,
				style = bodyTextStyle(),
				color = ColorResources.searchBarContent,
			)
		},
		leadingIcon = {
			SGAIconButton(
				props = IconProps(
					iconGraphic = IconSource.MaterialIcon(Icons.Filled.ArrowBack),
					tintColorRes = ColorResources.searchBarContent,
					iconSize = IconSize.NAVIGATION
				),
				onIconClicked = { onBackClicked() },
			)
		},
		trailingIcon = {
			if (value.isNotEmpty()) {
				// The clear icon appears only while text is present. Clearing sets the value in
				// code, so `onValueChange` does not fire and `onTextChanged("")` is called
				// directly to keep the caller in sync.
				SGAIconButton(
					props = IconProps(
						iconGraphic = IconSource.MaterialIcon(Icons.Filled.Clear),
						tintColorRes = ColorResources.searchBarContent,
						iconSize = IconSize.NAVIGATION
					),
					onIconClicked = {
						value = ""
						onTextChanged("")
					}
				)
			}
		},
		singleLine = true,
		maxLines = 1,
	)
}
