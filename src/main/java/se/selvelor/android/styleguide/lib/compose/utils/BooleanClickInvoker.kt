/*
 * Wraps an ActionItem as a no-argument function that performs it with the stored Context and
 * always returns true.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import android.content.Context

import app.actions.ActionItem

internal class BooleanClickInvoker(private val action: ActionItem, private val context: Context) :() ->Boolean {
    override fun invoke(): Boolean {
        action.perform(context)
        return true
    }
}
