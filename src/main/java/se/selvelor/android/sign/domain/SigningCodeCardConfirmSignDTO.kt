/*
 * Code-card signing data with a non-null key index and key card id, plus inherited links.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class SigningCodeCardConfirmSignDTO(val keyIndex: String,
                                         val keyCardId: String): LinkContainerDTO()
