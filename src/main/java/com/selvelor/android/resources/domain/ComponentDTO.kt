/*
 * Base class for components; each subclass fixes the nullable type tag in its constructor.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
open class ComponentDTO(
    var type: ComponentDTOType?
) : DTO
