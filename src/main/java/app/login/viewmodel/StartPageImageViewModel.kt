/*
 * Fetches an image bundle through the entry point's startpage-image link and picks the images that
 * fit the current display width. It publishes that list and then queues each image for loading
 * ahead of time.
 */
package app.login.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.network.RestClientWrapper
import app.screen.ImageLoader
import com.selvelor.android.resources.session.domain.MobiOpenEntryPointDTO
import se.selvelor.android.start.domain.ImageBundleDTO
import se.selvelor.android.start.domain.ImageDTO

class StartPageImageViewModel(val app: Application) : AndroidViewModel(app) {

    val imagesLiveData = MutableLiveData<List<ImageDTO>>()

    /**
     * Does nothing when the entry point has no such link, when the request fails or when the
     * bundle is null. postValue is used because the callback is not known to run on the main
     * thread.
     */
    fun loadStartPageImage(dto: MobiOpenEntryPointDTO) {
        val link = dto.getLink("startpage-image")
        if (link != null) {
            val restClient = RestClientWrapper
            restClient.getGeneric(link, ImageBundleDTO::class.java) { result ->
                val imageBundle = result.value
                if (!result.isSuccess || imageBundle == null) {
                    return@getGeneric
                }
                val metrics = app.resources.displayMetrics
                val width = metrics.widthPixels
                // Null entries are dropped, so observers and the prefetch only ever see non-null
                // images.
                val images = imageBundle.getImagesForDisplayWidth(width).filterNotNull()

                imagesLiveData.postValue(images)
                // Prefetch the images for the current display width
                ImageLoader(app)
                    .loadLinkImages("image", images)
                    .forEach { link ->
                    coil.Coil.imageLoader(app).enqueue(link)
            }
            }
        }
    }


}
