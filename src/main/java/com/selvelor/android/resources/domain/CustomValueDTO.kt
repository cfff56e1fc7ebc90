/*
 * A typed value of type CUSTOM that carries a classifier and a list of string-to-string maps.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.CustomValueDTOClassifier
import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType

@Keep
class CustomValueDTO(
    var classifier: CustomValueDTOClassifier?,
    var customData: List<Map<String, String>>?
) : MobiTypedValueDTO(type = MobiTypedValueDTOType.CUSTOM)
