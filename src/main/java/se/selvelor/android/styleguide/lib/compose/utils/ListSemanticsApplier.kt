/*
 * Passed to Modifier.semantics as a function object. Each call sets the receiver's customActions
 * to the list given at construction, and it is used for rows without an action.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions

internal class ListSemanticsApplier(private val list: List<CustomAccessibilityAction>) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        applyListSemantics(receiver)
    }

    private fun applyListSemantics(receiver: SemanticsPropertyReceiver) {
        receiver.customActions = list
    }
}
