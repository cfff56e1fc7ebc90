/*
 * Passes each ShowReceipt state from the signing flow to the activity: first it renders the
 * receipt, then it binds the share button. Any other state is ignored.
 */
package se.selvelor.android.sign

import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptCollector(private val activity: SigningReceiptActivity) : FlowCollector<SigningContext.SigningState> {
    override suspend fun emit(value: SigningContext.SigningState) {
        if (value is SigningContext.SigningState.ShowReceipt) {
            activity.showReceipt(value.components, value.indicator, value.actionMap)
            activity.bindShareIndicator(value.indicator)
        }
    }
}
