/*
 * Wraps an ActionItem as a no-argument Unit function that performs it with the stored Context, for
 * use as a click callback.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import android.content.Context

import app.actions.ActionItem

internal class ClickActionInvoker(private val action: ActionItem, private val context: Context) :() ->Unit {
    override fun invoke() {
        action.perform(context)
    }
}
