/*
 * Describes a receipt's status indicator: a raw type string, a typed indicator, text, and a share
 * action whose type is non-null.
 */
package se.selvelor.android.sign.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.ActionDTO

@Keep
class ReceiptIndicatorDTO(val type: String?,
                          val indicatorType: ReceiptIndicatorType?,
                          val text: String?,
                          val shareAction: ActionDTO)
