/*
 * Callback that receives a saved image's bitmap and path, or an error.
 */
package app.common

import android.graphics.Bitmap
import java.io.Serializable

interface ImageSaveListener : Serializable {
    fun onImageReady(bitmap: Bitmap, absolutePath: String)

    fun onError(errorMsg: String)
}
