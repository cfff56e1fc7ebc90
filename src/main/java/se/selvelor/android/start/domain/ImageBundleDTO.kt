/*
 * Holds image variants and picks one light and one dark variant to suit a display width.
 */
package se.selvelor.android.start.domain

import androidx.annotation.Keep

@Keep
data class ImageBundleDTO(val variants: List<ImageDTO>?) {

    companion object {
        const val IMAGE_BUNDLE_REL = "startpage-image"
    }

    // Picks the narrowest variant of the given type that is at least as wide as the display,
    // falling back to the widest variant of that type.
    private fun getImageForDisplayWidth(
        type: ImageType,
        displayWidth: Int
    ): ImageDTO? {
        // sortedBy puts null widths first, and those never match below.
        val filteredVariants = variants
            ?.filter { it.type == type }
            ?.sortedBy { it.width }

        // The fold marks the first variant whose width reaches displayWidth and collects it and
        // every later one, but only the first is used; with widths 720, 1080 and 1440 and a
        // display width of 1000, the result is 1080.
        val variant = filteredVariants
            ?.fold(mutableListOf<ImageDTO>() to false) { (variants, found), curr ->
                if (found) {
                    variants += curr
                    variants to true
                } else {
                    if (curr.width != null && curr.width >= displayWidth) {
                        variants += curr
                        variants to true
                    } else {
                        variants to found
                    }
                }
            }
            ?.first
            ?.firstOrNull()

        // With no match, such as a display width of 2000 above, the widest variant (1440) is used;
        // the result is null if no variant has the type.
        return variant ?: filteredVariants?.lastOrNull()
    }

    fun getImagesForDisplayWidth(displayWidth: Int): List<ImageDTO?> = listOf(
        getImageForDisplayWidth(ImageType.LIGHT, displayWidth),
        getImageForDisplayWidth(ImageType.DARK, displayWidth)
    )
}
