/*
 * Loads the image behind a content URI into a Drawable and publishes it through LiveData, keeping
 * the last URI requested.
 */
package obrinex

import android.content.ContentResolver
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.FileNotFoundException

class ImageViewModel : ViewModel() {

    var uri: Uri? = null
        private set

    val drawable = MutableLiveData<Drawable>()

    fun loadImage(contentResolver: ContentResolver, uri: Uri?) {
        this.uri = uri
        if (uri != null) {
            try {
                val inputStream = contentResolver.openInputStream(uri)
                // A null stream or a missing file publishes null, so observers clear the image
                // rather than keep a stale one.
                drawable.value = inputStream?.use { Drawable.createFromStream(it, uri.lastPathSegment) }
            } catch (e: FileNotFoundException) {
                drawable.value = null
            }
        } else {
            drawable.value = null
        }
    }

}
