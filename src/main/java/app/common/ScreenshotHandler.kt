/*
 * Captures the current activity window as a bitmap and stores it as a PNG under the device's
 * Pictures area, then hands the resulting Uri, or null, to a callback. launchScreenShot drives the
 * flow on the main thread: takeScreenshot waits for the decor view to have a size and builds the
 * bitmap, by drawing the view below API 26 or with PixelCopy from API 26. From API 29
 * saveToMediaStore writes through a pending MediaStore entry; below that saveToSharedFolder writes
 * a file in a public folder, which is then scanned and mapped to a FileProvider Uri. getScreenShot
 * is one ready-made callback that offers to open the saved image. The only mutable state is
 * permissionPromptShown plus a shared timestamp formatter that is locked on each use.
 */
package app.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.Surface
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.message.StringResources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume

import progressdialog.UIManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

@SuppressLint("SimpleDateFormat")
object ScreenshotHandler {

    /**
     * SimpleDateFormat is not thread-safe and the save functions run on Dispatchers.IO, so every
     * use below formats inside synchronized on this Lazy holder; names have one-second resolution,
     * so two captures in the same second get the same file name.
     */
    private val timestampFormat = lazy {
        SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
    }

    /**
     * Set when the storage rationale dialog is shown and cleared only when its button is tapped,
     * so the dialog appears at most once until then; being on an object, it lasts for the whole
     * process.
     */
    private var permissionPromptShown = false

    /**
     * Runs on the main thread because it reads view sizes and draws the view; with the default
     * ignoreNavigationBar = true the bitmap covers the whole decor view.
     */
    suspend fun takeScreenshot(
        activity: AppCompatActivity,
        ignoreNavigationBar: Boolean = true
    )= withContext(Dispatchers.Main) {

        val view = activity.window.decorView
        // A decor view that has not been laid out yet reports 0 here, and a zero-sized bitmap
        // cannot be created, so it waits for the first pre-draw pass; the returned size is
        // discarded and getBitmap reads the view again.
        if (view.width <= 0 || view.height <= 0) {
            awaitViewSize(view)
        }

        getBitmap(activity, view, ignoreNavigationBar)
    }

    /**
     * Callback for launchScreenShot: a non-null Uri gets a dialog that can open the image, and a
     * null Uri gets an error dialog only from API 29.
     */
    fun getScreenShot(
        activity: AppCompatActivity
    ) = launchScreenShot(activity) {

        //case file exists in MediaStore or was saved to shared folder
        if (it != null) {
            // Below Q a null Uri gets no error dialog here, because saveToSharedFolder has
            // already shown one or prompted for the permission.
            showConfirmDialog(activity, it)
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //case MediaStore save failed, inform user
            UIManager.showErrorDialog(
                activity,
                activity.getString(StringResources.errorTitle),
                activity.getString(StringResources.screenshotSaveFailed),
                null
            )
        }

    }

    /**
     * Starts a coroutine on a new main-thread scope that is not tied to the activity's lifecycle
     * and returns its Job; each branch calls uriCollectedAction exactly once, on the main thread,
     * unless an exception escapes first.
     */
    fun launchScreenShot(
        activity: AppCompatActivity,
        uriCollectedAction: (Uri?)-> Unit
    ) = CoroutineScope(Dispatchers.Main).launch{

        val bitmap = takeScreenshot(activity)
        var fileUri: Uri? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            //use MediaStore, return a Uri
            fileUri = saveToMediaStore(activity, bitmap)
            uriCollectedAction(fileUri)
        }
        else {

            //use shared folder
            val file = saveToSharedFolder(activity, bitmap)
            //file is null when permission is missing or saving failed
            if (file != null) {

                //scan and retrieve uri from file local content provider
                scanFile(activity, file)
                // scanFile is not awaited; the Uri comes from FileProvider with the authority
                // "<package>.provider.image", which must be declared as a provider or
                // getUriForFile throws.
                fileUri = getFileUri(activity, file)

                uriCollectedAction(fileUri)
            }
            else {
                uriCollectedAction(null)
            }
        }

    }

    /**
     * Suspends until the next pre-draw of the view; the listener removes itself before resuming so
     * the continuation resumes only once, and returning true lets that frame draw.
     */
    private suspend fun awaitViewSize(view: View) = suspendCancellableCoroutine<Pair<Int, Int>> {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                it.resume(Pair(view.width, view.height))
                return true
            }
        })
    }

    /**
     * The result of mkdirs is not checked; if the folder cannot be made, the later
     * FileOutputStream fails and saveToSharedFolder handles it.
     */
    private fun getScreenshotDirectory(activity: AppCompatActivity): File {

        val imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val path = File(imagePath, activity.getString(StringResources.screenshotFolderName))

        if (!path.exists())
            path.mkdirs()

        return path
    }

    private suspend fun getBitmap(activity: AppCompatActivity, view: View, ignoreNavigationBar: Boolean) : Bitmap {

        // Example with ignoreNavigationBar = false in landscape at ROTATION_270, a 2400x1080 view
        // and a 126 px landscape bar: width = 2274, height = 1080 - 0 (the portrait lookup gives
        // 0), left = 126, so rect = (126, 0, 2400, 1080). In portrait with a 126 px bar on a
        // 1080x2400 view, rect = (0, 0, 1080, 2274).
        val width = view.width-if(!ignoreNavigationBar) getNavigationBarHeightLandscape(activity.resources) else 0
        val height = view.height-if(!ignoreNavigationBar) getNavigationBarHeight(activity.resources) else 0
        val left = if (!ignoreNavigationBar) getNavigationBarInsetForRotation(view, activity.resources) else 0

        val rect = Rect(
            left,
            0,
            left + width,
            height
        )


        // PixelCopy on a Window needs API 26, so older devices draw the view hierarchy into a
        // canvas instead; when there is a left offset the full view width is drawn first so the
        // crop below has pixels to take.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            val config = Bitmap.Config.ARGB_8888
            var bitmap = Bitmap.createBitmap(
                if(rect.left>0) view.width else rect.width(),
                rect.height(),
                config
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            if (rect.left > 0) {
                //crop black on the left side due to navigation bar landscape mode
                val croppedBitmap = Bitmap.createBitmap(rect.width(),  rect.height(), config)
                // Maps the source rect onto (0, 0, w, h), shifting the content left by rect.left
                // and dropping the strip on the left edge.
                Canvas(croppedBitmap).drawBitmap(bitmap, rect, Rect(0, 0, rect.width(), rect.height()), null)
                bitmap = croppedBitmap
            }

            return bitmap
        }
        else {
            val config = Bitmap.Config.ARGB_8888
            val bitmap = Bitmap.createBitmap(
                rect.width(),
                rect.height(),
                config
            )

            return copyWindowPixels(activity.window, bitmap, rect)
        }
    }

    /**
     * Looks up the system dimension by name in the android package; outside portrait it returns 0,
     * so the height is not reduced.
     */
    private fun getNavigationBarHeight(resources: Resources): Int {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return resources.getDimensionPixelSize(resources.getIdentifier("android:dimen/navigation_bar_height", null, null))
        }
        return 0
    }

    private fun getNavigationBarHeightLandscape(resources: Resources): Int {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return resources.getDimensionPixelSize(resources.getIdentifier("android:dimen/navigation_bar_height_landscape", null, null))
        }
        return 0
    }

    /**
     * Gives a left offset only in landscape at ROTATION_270; every other case starts the crop at x
     * = 0.
     */
    private fun getNavigationBarInsetForRotation(view: View, resources: Resources): Int {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && view.display.rotation == Surface.ROTATION_270) {
            return resources.getDimensionPixelSize(resources.getIdentifier("android:dimen/navigation_bar_height_landscape", null, null))
        }
        return 0
    }

    private fun getFileUri(activity: AppCompatActivity, file: File)
            = FileProvider.getUriForFile(activity, String.format("%s%s",
        activity.applicationContext.packageName, ".provider.image"), file)

    /**
     * Suspends until PixelCopy calls back on the main looper; the result code is ignored, and the
     * same bitmap is resumed whatever the copy reported.
     */
    private suspend fun copyWindowPixels(window : Window, bitmap: Bitmap, rect: Rect)
            = suspendCancellableCoroutine<Bitmap> {

        PixelCopy.request(window, rect, bitmap, { _ ->
            it.resume(bitmap)
        }, Handler(Looper.getMainLooper()))
    }

    private fun dismissDialog(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the viewing app read the content Uri, which it could not
     * open otherwise; assigning flags replaces any previous flags.
     */
    private fun openImageViewer(uri: Uri, activity: AppCompatActivity,
        dialog: DialogInterface, button: Int) {

        val intent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, "image/png")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        activity.startActivity(intent)
        dialog.dismiss()
    }

    /**
     * The positive button opens the saved image in a viewer; the negative button only closes the
     * dialog.
     */
    private fun showConfirmDialog(activity: AppCompatActivity,  uri: Uri) {
        UIManager.showDialog(activity,
            activity.getString(StringResources.screenshotSavedTitle),
            activity.getString(StringResources.screenshotSavedMessage),
            negativeButtonText = activity.getString(StringResources.dialogClose),
            positiveButtonText = activity.getString(StringResources.openScreenshot),
            negativeClickListener = { dialog, button -> dismissDialog(dialog, button) },
            positiveClickListener = { dialog, button -> openImageViewer(uri, activity, dialog, button) })
    }

    /**
     * Inserts the row with IS_PENDING = 1 so other apps do not see a half-written image, writes
     * the PNG, then clears the flag; RELATIVE_PATH becomes "Pictures/<folder>/" and the dates are
     * in seconds. A null insert gives null, and a failed write deletes the row and also gives
     * null.
     */
    @SuppressLint("SimpleDateFormat")
    private suspend fun saveToMediaStore(context: Context, bitmap: Bitmap)
            = withContext(Dispatchers.IO) {

        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val directoryPath = File(Environment.DIRECTORY_PICTURES, context.getString(StringResources.screenshotFolderName))

        val calendar: Calendar = Calendar.getInstance()
        val currentTimestamp = synchronized(timestampFormat) { timestampFormat.value.format(calendar.time) }
        val name = String.format("%s%s", currentTimestamp, ".PNG")

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.DATE_ADDED, calendar.timeInMillis / 1000)
            put(MediaStore.Images.Media.DATE_MODIFIED, calendar.timeInMillis / 1000)
            put(MediaStore.Images.Media.SIZE, bitmap.byteCount)
            put(MediaStore.Images.Media.WIDTH, bitmap.width)
            put(MediaStore.Images.Media.HEIGHT, bitmap.height)
            put(MediaStore.Images.Media.RELATIVE_PATH, directoryPath.toString() + File.separator)
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        val uri = context.contentResolver?.insert(collection, contentValues)

        uri?.let {
            try {
                context.contentResolver?.openOutputStream(it, "w").use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            } catch (ex: Exception) {
                context.contentResolver?.delete(it, null, null)
                return@withContext null
            }
            // Clearing first makes the update change only IS_PENDING and leaves the other columns
            // as they were inserted.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver?.update(uri, contentValues, null, null)

            return@withContext uri
        }

        return@withContext uri
    }

    /**
     * Returns the written File or null; null means either the permission was missing, in which
     * case the user is prompted, or writing failed, in which case an error dialog has already been
     * shown here. Both catch branches behave the same.
     */
    @SuppressLint("SimpleDateFormat")
    private suspend fun saveToSharedFolder(activity: AppCompatActivity, bitmap: Bitmap)
            = withContext(Dispatchers.IO) {

        //check for write permission before proceeding. Can either be built in or from previously granted access by user.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            val directoryPath = getScreenshotDirectory(activity)

            //custom name
            val calendar: Calendar = Calendar.getInstance()
            val currentTimestamp = synchronized(timestampFormat) { timestampFormat.value.format(calendar.time) }
            val name = String.format("%s%s", currentTimestamp, ".PNG")

            val image = File(directoryPath, name)

            try {
                FileOutputStream(image).use { fileOutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                    fileOutputStream.flush()
                }

                return@withContext image
            }
            catch (ex: FileNotFoundException) {
                Logger.error(activity,"ScreenshotHandler", ex.message)
                //messageBox
                UIManager.showErrorDialog(activity,
                    activity.getString(StringResources.errorTitle),
                    activity.getString(StringResources.screenshotSaveFailed),
                    null)

            }catch (ex: Exception) {
                Logger.error(activity,"ScreenshotHandler", ex.message)
                //messageBox
                UIManager.showErrorDialog(activity,
                    activity.getString(StringResources.errorTitle),
                    activity.getString(StringResources.screenshotSaveFailed),
                    null)
            }

        }
        else {

            //case we don't have access to Write to shared folder, prompt user
            promptForPermission(activity)
        }

        return@withContext null
    }

    /**
     * Asks the media scanner to index the new PNG so gallery apps can list it; it runs
     * asynchronously with no completion callback.
     */
    private fun scanFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf<String>(file.path), arrayOf<String>("image/png"), null)
    }

    /**
     * Clearing the flag lets the rationale dialog appear again if the user denies once more.
     */
    private fun requestPermissionOnClick(activity: AppCompatActivity,
                                         dialog: DialogInterface, button: Int) {
        //reset flag
        permissionPromptShown = false
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 7)
    }

    /**
     * Checks the permission again on the main thread. When a rationale is due it shows the
     * explanation dialog at most once; otherwise it asks the system directly. The grant result
     * goes to the activity, and no screenshot is retried from here.
     */
    private suspend fun promptForPermission(activity: AppCompatActivity) = withContext(Dispatchers.Main) {
        //check if permission was granted already
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                //permission denied once, ask again
                if (!permissionPromptShown) {
                    //show this once
                    permissionPromptShown = true
                    //messageBox
                    UIManager.showErrorDialog(activity,
                        activity.getString(StringResources.storagePermissionTitle),
                        activity.getString(StringResources.storagePermissionMessage),
                        { dialog, button -> requestPermissionOnClick(activity, dialog, button) })
                }
            }
            else ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 7)
        }
    }



}
