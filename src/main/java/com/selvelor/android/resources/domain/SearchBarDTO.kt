/*
 * Search bar component pairing watermark text with an ActionDTO, typed SEARCH_BAR.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class SearchBarDTO(var watermark: String?, var action: ActionDTO?) : ComponentDTO(ComponentDTOType.SEARCH_BAR)
