/*
 * Returns the caller's accessibility text, or the given string resource when that text is null or
 * empty.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun String?.accessibilityText(@StringRes defaultAccessibilityText: Int): String = if (this.isNullOrEmpty()) stringResource(defaultAccessibilityText) else this
