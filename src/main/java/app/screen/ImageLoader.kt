/*
 * Builds Coil image requests and a Coil image loader. loadImageInto and loadLinkImages only build
 * ImageRequest objects, and nothing loads until a caller runs them through a Coil ImageLoader.
 * createImageCarousel builds such a loader, which crossfades and keeps a disk cache in an
 * image_cache folder under the app cache directory.
 */
package app.screen

import android.content.Context
import android.widget.ImageView
import app.common.AppPrefs
import se.selvelor.android.start.domain.ImageDTO
import okhttp3.OkHttpClient

class ImageLoader(private val applicationContext: Context) {

    private fun loadImage(href: String): coil.request.ImageRequest {
        return coil.request.ImageRequest.Builder(applicationContext)
            .data(href)
            .build()
    }

    fun loadImageInto(href: String, image: ImageView): coil.request.ImageRequest {
        return coil.request.ImageRequest.Builder(applicationContext)
            .data(href)
            .target(image)
            .scale(coil.size.Scale.FILL)
            .build()
    }

    fun createImageCarousel(onExpiredTicket: Boolean = false): coil.ImageLoader {
        return coil.ImageLoader.Builder(applicationContext)
            .crossfade(true)
            .diskCache {
                coil.disk.DiskCache.Builder().directory(applicationContext.cacheDir.resolve("image_cache")).build()
            }.okHttpClient {
                // The cache clearing runs inside the lambda passed to okHttpClient, not directly
                // in createImageCarousel, and only when onExpiredTicket is true.
                OkHttpClient.Builder()
                    .let {
                        // Clears the stored image cache when the ticket has expired.
                        if (onExpiredTicket) AppPrefs.clearImageCache(applicationContext)
                        it
                    }
                    .build()
            }
            .build()
    }

    fun loadLinkImages(rel: String, images: List<ImageDTO>): List<coil.request.ImageRequest> {
        // Images with no link for rel are dropped, so the result can be shorter than images.
        return images.mapNotNull { it.getLink(rel) }.map { loadImage(it.href) }
    }

    companion object
}
