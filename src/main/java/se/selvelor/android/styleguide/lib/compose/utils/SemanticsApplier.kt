/*
 * Semantics block for clickable rows. It registers an accessibility onClick labelled by
 * action.getLabel(context), whose BooleanClickInvoker performs the action and reports it as
 * handled. It then sets customActions to the stored list, matching the onClick that
 * combinedClickable receives.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import android.content.Context

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick

import app.actions.ActionItem

internal class SemanticsApplier(private val action: ActionItem, private val context: Context, private val list: List<CustomAccessibilityAction>) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applySemantics(receiver)
    }

    private fun applySemantics(receiver: SemanticsPropertyReceiver) {
        receiver.onClick(
            action.getLabel(context),
            BooleanClickInvoker(action, context)
        )

        receiver.customActions = list
    }

}
