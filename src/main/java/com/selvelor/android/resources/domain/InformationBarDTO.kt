package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Represents an informationBar
 */
@Keep
open class InformationBarDTO(
        var type: String?,
        var labelValues: MobiTypedLabelValueDTOBase?,
        var specialText: SpecialTextDTO?,
        var button: PrimaryButtonDTO?
) : DTO
