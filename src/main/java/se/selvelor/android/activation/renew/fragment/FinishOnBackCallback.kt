/*
 * Finishes the given activity on every back press, with a callback that is enabled from the start.
 */
package se.selvelor.android.activation.renew.fragment

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity

class FinishOnBackCallback(private val activity: FragmentActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
