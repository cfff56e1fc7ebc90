/*
 * A document entry that pairs a document name with an optional action, typed DOCUMENT_ITEM.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class DocumentItemDTO(
    var documentName: String?,
    var action: ActionDTO?
) : ComponentDTO(type = ComponentDTOType.DOCUMENT_ITEM)
