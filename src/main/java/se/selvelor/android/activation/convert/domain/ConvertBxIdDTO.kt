/*
 * Carries optional page texts, extends LinkContainerDTO, and declares its link relation as
 * "bankid-upgrade".
 */
package se.selvelor.android.activation.convert.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO
import se.selvelor.android.activation.renew.domain.PageTextsDTO

@Keep
class ConvertBxIdDTO(
    val pageTexts: PageTextsDTO?,
) : LinkContainerDTO() {
    companion object {
        const val BANKID_CONVERT_REL: String = "bankid-upgrade"
    }
}
