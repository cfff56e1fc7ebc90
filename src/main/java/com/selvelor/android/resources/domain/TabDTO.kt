/*
 * A single tab. contentDescription defaults to null, but action comes after it, so callers that
 * skip contentDescription must pass action by name.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class TabDTO(var name: String?, var active: Boolean?, var contentDescription: String? = null, var action: ActionDTO?) : ComponentDTO(ComponentDTOType.TAB)
