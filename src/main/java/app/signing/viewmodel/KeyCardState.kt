/*
 * Holds an OtpCardInfo in a ViewModel; reading it before assignment throws.
 */
package app.signing.viewmodel

import androidx.lifecycle.ViewModel
import com.selvelor.mobile.android.pek2.tfa.jni.OtpCardInfo

internal class KeyCardState : ViewModel() {
    lateinit var keyCardInfo: OtpCardInfo
}
