/*
 * Downloads an image off the main thread, decodes it into a bitmap and reports the outcome to the
 * listener on the main thread. The coroutine runs in GlobalScope, so it is not cancelled with the
 * activity's lifecycle and can still call the listener after the activity has finished.
 */
package funds.image

import android.graphics.BitmapFactory
import androidx.activity.ComponentActivity
import app.common.ImageSaveListener
import app.network.FileDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream

object FundsImageLoader {

    fun loadDrawable(activity: ComponentActivity, imageUrl: String, imageCallback: ImageSaveListener) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bitmap = withContext(Dispatchers.Default) {
                    val file: File = FileDownloader.downloadFile(activity, imageUrl, false)
                    FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                }
                if (bitmap != null) {
                    imageCallback.onImageReady(bitmap, imageUrl)
                } else {
                    // BitmapFactory.decodeStream returns null when the bytes cannot be decoded as
                    // an image, and that case is reported the same way as a thrown exception.
                    imageCallback.onError(imageUrl)
                }
            } catch (e: Exception) {
                imageCallback.onError(imageUrl)
            }
        }
    }
}
