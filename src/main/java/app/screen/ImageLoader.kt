package app.screen

import android.content.Context
import android.widget.ImageView
import app.common.AppPrefs
import se.selvelor.android.start.domain.ImageDTO
import xh.x_2

class ImageLoader(private val applicationContext: Context) {

    /**
     * Builds a request with no target view, for use by loadLinkImages.
     */
    private fun loadImage(href: String): l4.h_2 {
        return l4.h_2.a_2(applicationContext)
            .b(href)
            .a()
    }

    fun loadImageInto(href: String, image: ImageView): l4.h_2 {
        return l4.h_2.a_2(applicationContext)
            .b(href)
            .j(image)
            .i(m4.h_2.FILL)
            .a()
    }

    fun createImageCarousel(onExpiredTicket: Boolean = false): a4.e_2 {
        return a4.e_2.a_2(applicationContext)
            .e(true)
            .f {
                // The cache is kept in the image_cache folder under the app cache directory.
                d4.a_2.a_3().b(applicationContext.cacheDir.resolve("image_cache")).a()
            }.g {
                x_2.a_2()
                    .let {
                        // Clears the stored image cache each time this block is invoked.
                        AppPrefs.clearImageCache(applicationContext)
                        it
                    }
                    .a()
            }
            .b()
    }

    fun loadLinkImages(rel: String, images: List<ImageDTO>): List<l4.h_2> {
        // Images with no link for rel are dropped, so the result can be shorter than images.
        return images.mapNotNull { it.getLink(rel) }.map { loadImage(it.href) }
    }

    companion object
}
