/*
 * Describes one image variant: alt text, width, height and light or dark type.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class ImageDTO(
    val alt: String?,
    val width: Int?,
    val height: Int?,
    val type: ImageType?
) : LinkContainerDTO() {

    companion object {
        const val IMAGE_REL = "image"
    }
}
