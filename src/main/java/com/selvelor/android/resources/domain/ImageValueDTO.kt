package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType

/**
 * Represents an image.
 */
@Keep
class ImageValueDTO(
    var alt: String?,
    var id: String?,
    var urlTemplateId: String?,
    var link: HalLinkDTO?,
    var templatedLink: Boolean?,
    var requiredParams: List<String>?,
    val contentDescription: String? = null
) : MobiTypedValueDTO(MobiTypedValueDTOType.IMAGE)
