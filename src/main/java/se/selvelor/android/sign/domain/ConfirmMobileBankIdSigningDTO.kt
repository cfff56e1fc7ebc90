/*
 * Holds an optional auto-start token and initial sleep time for Mobile BankID confirmation, plus
 * inherited links.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class ConfirmMobileBankIdSigningDTO(val autoStartToken: String?,
                                         val initialSleepTime: Int?): LinkContainerDTO()
