/*
 * Holds nullable headings and card contents for a page shown when a precondition fails. It extends
 * LinkContainerDTO, so it also carries whatever that base class holds.
 */
package se.selvelor.android.activation.renew.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
class PreconditionFailedPageDTO(
    val ageCardContent: String?,
    val ageCardHeading: String?,
    val areaHeading: String?,
    val selvelorIdCardContent: String?,
    val selvelorIdCardHeading: String?,
    val internetbankCardContent: String?,
    val internetbankCardHeading: String?,
    val pageHeading2: String?,
    val registerIdCardHeading: String?,
    val registerIdCardFooter: String?,
    val registerIdCardContent1: String?,
    val registerIdCardContent2: String?
): LinkContainerDTO()
