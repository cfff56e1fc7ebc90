/*
 * Content component with a title, text, heading, image and paragraphs, typed CONTENT_COMPONENT.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Starts with null links and embedded maps, so getLink returns null until links is set.
 */
@Keep
class MobiTypedContentComponentDTO(var title: String?,

                                   var text: String?,

                                   var heading: String?,

                                   var image: ImageValueDTO?,

                                   var paragraphs: List<ParagraphDTO>?) : MobiTypedLinkContainerDTO(null, null, ComponentDTOType.CONTENT_COMPONENT)
