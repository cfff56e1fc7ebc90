/*
 * Downloads files over HTTP into the app's private files directory along two paths that share the
 * singleton's mutable fields. downloadFile blocks the caller, names its file after a SHA-1 of the
 * URL and can reuse an earlier copy, while downloadFileToExternal runs on an IO coroutine and
 * reports through a DownloadCallback. When the storage permission is missing,
 * downloadFileToExternal stores its url, fileName and callback in fields and asks for permission
 * with request code 5, and onRequestPermissionsResult later reads those fields to retry. Both
 * paths follow redirects by hand through openFollowingRedirects and add device headers and cookies
 * only for two host suffixes, and cleanUpDownloadDir removes what downloadFile cached.
 */
package app.network

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.common.DeviceInfo
import app.common.Logger
import app.common.ServerApiVersion
import app.message.StringResources
import app.utils.LanguageSelector
import com.selvelor.android.resources.ResumeTrackingFragment
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import progressdialog.UIManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

object FileDownloader {
    /**
     * Held weakly so the singleton does not keep an activity alive; each download call replaces
     * it, and setRequestHeaders, showPermissionDialog and the permission retry all read whichever
     * activity was set last.
     */
    private var activityRef: WeakReference<ComponentActivity?>? = null
    /**
     * Stops a second rationale dialog from stacking on an open one; only onDialogConfirm clears
     * it.
     */
    private var permissionDialogShown: Boolean = false
    /**
     * These three fields hold the pending request from downloadFileToExternal so
     * onRequestPermissionsResult can replay it; a newer call overwrites them.
     */
    private var url: String? = null
    private var fileName: String? = null
    private var callback: DownloadCallback? = null

    /**
     * Callback interface for notifying when a file is downloaded.
     */
    interface DownloadCallback {
        /**
         * Called when a file is downloaded.
         *
         * @param file The downloaded file.
         */
        fun onDownloaded(file: File?)

    }

    /**
     * Reads 1 MiB chunks until read returns -1 and returns the total bytes written; a null stream
     * on either side gives 0, and neither stream is closed here, so the callers close them in
     * their finally blocks.
     */
    private fun copyBytes(inputStream: InputStream?, out: FileOutputStream?): Int {
        var size = 0
        val inBufferSize = 1024 * 1024
        val buffer = ByteArray(inBufferSize)
        if (inputStream == null) return size
        if (out == null) return size
        while (true) {
            val len = inputStream.read(buffer)
            if (len == -1) {
                break
            }
            out.write(buffer, 0, len)
            size += len
        }
        return size
    }

    /**
     * Downloads a file from the given URL and saves it to the internal storage.
     *
     * @param activity    The activity context.
     * @param fileURL     The download file URL.
     * @param useExisting Set to true if an existing file (by the same file URL) should be used.
     * @param suffix      Override the default suffix.
     * @return The downloaded file.
     * @throws Exception If an error occurs during the download.
     */
    @JvmStatic
    fun downloadFile(activity: ComponentActivity, fileURL: String, useExisting: Boolean, suffix: String? = null): File {
        activityRef = WeakReference(activity)
        val context = activity
        // An explicit suffix "pdf" becomes ".pdf"; without one the extension comes from the URL's
        // last path segment, and it may be empty.
        val fileExt = suffix?.let { ".$it" } ?: getFileExtension(fileURL)
        // The 40 hex digits of the SHA-1 give the same URL the same file name on every call, which
        // is what lets useExisting find an earlier download.
        val fileUrlHash = Hex.encodeHex(DigestUtils.sha1(fileURL)).let { String(it) }
        val fileName = "SHB_$fileUrlHash$fileExt"

        val file =
            File(
                "${context.filesDir.canonicalPath}${File.separatorChar}$fileName"
            )

        // With useExisting true and the file already present, the cached file is returned with no
        // network access.
        if (!useExisting || !file.exists()) {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var urlConnection: HttpURLConnection? = null

            try {
                val urlObj = URL(fileURL)
                val result = urlObj.path.split("/")

                if (result.isEmpty()) {
                    throw RuntimeException("Invalid url <$fileURL>")
                }

                urlConnection = urlObj.openConnection() as HttpURLConnection

                // The device headers and the Cookie header are only attached for hosts ending in
                // these two suffixes; any other host gets a plain request.
                if (urlObj.host.endsWith(".bank.example") || urlObj.host.endsWith(".bank-global.example")) {
                    setRequestHeaders(urlConnection)
                }

                inputStream = openFollowingRedirects(urlConnection)

                // The data goes to a "_tmp" sibling first and is renamed onto the final name only
                // after the copy ends; renameTo's result is only logged.
                val tmpFile = "${fileName}_tmp"
                outputStream = activity.openFileOutput(tmpFile, Context.MODE_PRIVATE)

                val size = copyBytes(inputStream, outputStream)
                val tmp = activity.getFileStreamPath(tmpFile)

                Logger.debug(
                    context,
                    "FileDownloader",
                    "Downloaded data to file <${tmp.canonicalPath}> of size <$size>"
                )
                Logger.debug(context, "FileDownloader", "Renamed = ${tmp.renameTo(file)}")
                Logger.debug(context, "FileDownloader", "Renamed to filename <${file.canonicalPath}>")
            } catch (exception: Exception) {
                Logger.error(context, "FileDownloader", exception.message)
                // Deleting the final file after a failure means a later call with useExisting true
                // fetches again instead of reusing it; the error is then rethrown wrapped in a new
                // Exception.
                if (file.exists()) {
                    file.delete()
                }
                throw Exception(exception)
            } finally {
                urlConnection?.disconnect()
                inputStream?.close()
                outputStream?.close()
            }
        }

        return file
    }

    /**
     * Downloads a file from the given URL and saves it to the app's files directory,
     * asking for the external storage permission first where needed.
     *
     * @param url          The download file URL.
     * @param fileName     The file name of the downloaded file.
     * @param activity     The activity context.
     * @param callback     The callback to be notified when the file is downloaded.
     * @param fragment     The fragment used to request permissions, if any.
     */
    @JvmStatic
    fun downloadFileToExternal(
        url: String? = null,
        fileName: String? = null,
        activity: ComponentActivity? = null,
        callback: DownloadCallback? = null,
        fragment: ResumeTrackingFragment? = null
    ) {
        activityRef = WeakReference(activity)
        // With a null activity the method returns at once and the callback is never called.
        val context = activityRef?.get() ?: return

        context.lifecycleScope.launch(Dispatchers.IO) {
            // Slashes become underscores so the name stays one entry inside filesDir, e.g.
            // "docs/a.pdf" gives "docs_a.pdf"; a null fileName becomes the text "null" through
            // toString.
            val fileDestination = fileName?.replace('/', '_').toString()
            FileDownloader.url = url
            FileDownloader.fileName = fileDestination
            FileDownloader.callback = callback
            if (!isExternalStorageMounted()) {
                callback?.onDownloaded(null)
                return@launch
            }
            // The write permission is only checked below Android Q; on Q and later the download
            // goes ahead straight away.
            if ((ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ) {
                // Both branches return without calling the callback; it fires later from
                // onRequestPermissionsResult, or never if the request is not answered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionDialog(context, fragment)
                } else {
                    requestStoragePermission(context, fragment)
                }
                return@launch
            } else {
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                var urlConnection: HttpURLConnection? = null
                // The destination is the internal files directory, not external storage.
                val localFile = File(context.filesDir, fileDestination)
                try {
                    val urlObj = URL(url)
                    urlConnection = urlObj.openConnection() as HttpURLConnection
                    if (urlObj.host.endsWith(".bank.example") || urlObj.host.endsWith(".bank-global.example")) {
                        setRequestHeaders(urlConnection)
                    }

                    // Synchronizing on FileDownloader takes the same lock as the @Synchronized
                    // openFollowingRedirects, so redirectedConnection is read before another
                    // download can replace it; the original connection is used if that field is
                    // null.
                    urlConnection = synchronized(FileDownloader) {
                        inputStream = openFollowingRedirects(urlConnection)
                        // The status is read from the connection the redirects ended on.
                        redirectedConnection ?: urlConnection
                    }

                    val responseCode = urlConnection.responseCode
                    // A missing header counts as "200"; e.g. a 200 response carrying this header
                    // with "500" still takes the abort branch.
                    val http_status_code =
                        urlConnection.headerFields["X-SHB-Http-Status-Code"]
                            ?: mutableListOf("200")

                    if (responseCode == HttpURLConnection.HTTP_OK && http_status_code.contains("200")) {
                        outputStream = FileOutputStream(localFile)
                        val size = copyBytes(inputStream, outputStream)
                        Logger.debug(
                            context,
                            "FileDownloader",
                            "Downloaded to filename <${localFile.canonicalPath}> size <$size>"
                        )
                        callback?.onDownloaded(localFile)
                    } else {
                        Logger.debug(
                            context,
                            "FileDownloader",
                            "Downloaded aborted. Http status <$responseCode> MOBI http status <$http_status_code>"
                        )
                        callback?.onDownloaded(null)
                    }
                } catch (ex: Exception) {
                    // Every exception is swallowed here and reported only as a null file.
                    callback?.onDownloaded(null)
                } finally {
                    urlConnection?.disconnect()
                    inputStream?.close()
                    outputStream?.close()
                }
            }
        }
    }

    private fun getFileExtension(fileURL: String?): String {
        if (fileURL == null) {
            return ""
        }

        val lastPathSegment = Uri.parse(fileURL).lastPathSegment
        if (lastPathSegment != null) {
            var lastIndexOf = -1
            while (lastPathSegment.indexOf('.', lastIndexOf + 1) != -1) {
                lastIndexOf = lastPathSegment.indexOf('.', lastIndexOf + 1)
            }
            val extension = if (lastIndexOf != -1) {
                lastPathSegment.substring(lastIndexOf, lastPathSegment.length)
            } else {
                ""
            }
            return extension
        }
        return ""
    }

    private fun isExternalStorageMounted(): Boolean {
        val state = Environment.getExternalStorageState()
        // MEDIA_MOUNTED means external storage is present with read and write access.
        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Handles the result of the permission request.
     *
     * @param requestCode  The request code passed to requestPermissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray?) {
        when (requestCode) {
            // request code used for the write external storage permission
            5 -> {
                var write_permission_granted = false
                try {
                    // Any single granted entry is enough to retry; a null or empty array counts as
                    // denied.
                    grantResults?.forEach {
                        if (it == PackageManager.PERMISSION_GRANTED) {
                            write_permission_granted = true
                            return@forEach
                        }
                    }
                } finally {
                    // Being in finally, the retry or the null callback runs even if iterating the
                    // results throws; the retry reuses the stashed url, fileName and callback but
                    // passes no fragment.
                    if (write_permission_granted) {
                        downloadFileToExternal(url, fileName, activityRef?.get(), callback)
                    } else {
                        callback?.onDownloaded(null)
                    }
                }
            }
        }
    }

    /** The connection the last openFollowingRedirects ended on. */
    private var redirectedConnection: HttpURLConnection? = null

    /**
     * Turns off automatic redirects and follows statuses 300 to 308 by hand, resolving Location
     * against the current URL and accepting only http and https targets. getInputStream is read
     * before the status, so an error status of 400 or above throws here from HttpURLConnection.
     * The stream returned comes from the last connection, which is also stored in
     * redirectedConnection for the caller.
     */
    @Synchronized
    private fun openFollowingRedirects(urlConnection: URLConnection): InputStream? {
        // numRedirects may reach 5, so five redirects are followed and a sixth throws
        // SecurityException.
        val maxRedirects = 5
        var inputStream: InputStream? = null
        var numRedirects = 0
        var doRedirect = false

        var currentConnection = urlConnection as? HttpURLConnection

        do {
            if (currentConnection != null) {
                currentConnection.instanceFollowRedirects = false

                inputStream = currentConnection.inputStream

                val status = currentConnection.responseCode

                // Statuses 300 to 308 count as redirects, except 304 and 306.
                if (status in HttpURLConnection.HTTP_MULT_CHOICE..308 &&
                    status != 306 &&
                    status != HttpURLConnection.HTTP_NOT_MODIFIED
                ) {
                    val base_url = currentConnection.url
                    val location_header = currentConnection.getHeaderField("Location")
                    val new_url = location_header?.let { URL(base_url, it) }
                    // The redirecting connection is closed before the next one opens, so only the
                    // final connection stays open for the caller.
                    currentConnection.disconnect()

                    if (new_url != null &&
                        (new_url.protocol == "http" || new_url.protocol == "https") &&
                        numRedirects < maxRedirects) {
                        currentConnection = new_url.openConnection() as? HttpURLConnection
                        numRedirects++
                        doRedirect = true
                    } else {
                        throw SecurityException("illegal URL redirect")
                    }
                } else {
                    doRedirect = false
                }
            }

        } while (doRedirect)

        redirectedConnection = currentConnection
        return inputStream
    }

    /**
     * A fragment takes precedence over the activity; with both null no request is made and no
     * result will arrive.
     */
    private fun requestStoragePermission(activity: Activity?, fragment: ResumeTrackingFragment?) {
        when {
            fragment != null -> {
                fragment.requestPermissions(
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    5
                )
            }
            activity != null -> {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    5
                )
            }
        }
    }

    private fun setRequestHeaders(urlConnection: HttpURLConnection?) {
        // Without a live activity the connection gets no extra headers at all.
        val context: Activity = activityRef?.get() ?: return

        val versionName: String = try {
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName
        } catch (e: Exception) {
            "UNKNOWN VERSION"
        }
        // The device model header must fit 35 characters: the OS and app version prefix and the
        // ",appName" tail are kept, and the model is cut to the room left. E.g. a 13-character
        // prefix and a 10-character tail leave 12, so "Pixel 8 Pro XL" becomes "Pixel 8 Pro ".
        val osVersion = "AND-${Build.VERSION.RELEASE}," + versionName + ","
        var model = DeviceInfo.getModel().toString()
        val appName = "," + context.getString(StringResources.APP_NAME)
        // the device model header is limited to 35 characters
        var sizeLeft = 35 - osVersion.length - appName.length
        // When the prefix and tail alone exceed 35 the model is dropped, and the cut to 35 below
        // shortens the rest.
        if (sizeLeft < 0) sizeLeft = 0
        if (model.length > sizeLeft) model = model.substring(0, sizeLeft)
        var deviceInfo = osVersion + model + appName
        if (deviceInfo.length > 35) deviceInfo =
            deviceInfo.substring(0, 35)
        // Gives "Android;<manufacturer>;<model>" for the device name header.
        val manufacturer: String =
            "Android" + ";" + android.os.Build.MANUFACTURER + ";" + Build.MODEL
        val languageTag = LanguageSelector.getLocaleTag(context)
        urlConnection?.setRequestProperty("Accept-Language", languageTag)
        urlConnection?.setRequestProperty("X-SHB-DEVICE-CLASS", "app")
        urlConnection?.setRequestProperty(
            "X-SHB-APP-VERSION",
            ServerApiVersion.getApiVersion(context)
        )
        urlConnection?.setRequestProperty("X-SHB-DEVICE-MODEL", deviceInfo)
        urlConnection?.setRequestProperty("X-SHB-DEVICE-NAME", manufacturer)

        // Every cookie in the default CookieManager's store is joined as "name=value; " without
        // filtering by domain; if the default handler is not a CookieManager, null is passed as
        // the Cookie value.
        var cookieString: String? = null
        val cookieManager = CookieHandler.getDefault()
        if (cookieManager is CookieManager) {
            val cookieStore = cookieManager.cookieStore
            val cookies = cookieStore?.cookies
            if (cookies != null) {
                cookieString = ""
                for (cookie in cookies) {
                    cookieString += "${cookie.name}=${cookie.value}; "
                }
            }
        }
        urlConnection?.setRequestProperty("Cookie", cookieString)
    }

    /**
     * Called from the IO coroutine, so the dialog is posted to the main thread; its context comes
     * from activityRef, while the activity and fragment arguments are kept for the permission
     * request after confirmation.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun showPermissionDialog(activity: Activity?, fragment: ResumeTrackingFragment?) {
        if (!permissionDialogShown) {
            permissionDialogShown = true
            activityRef?.get()?.also { context ->
                GlobalScope.launch(Dispatchers.Main) {
                    UIManager.showErrorDialog(
                        context,
                        context.getString(StringResources.FEATURE_NOT_AVAILABLE_TITLE),
                        context.getString(StringResources.MISSING_PERMISSION_EXTERNAL_STORAGE)
                    ) { dialog, which -> onDialogConfirm(activity, fragment, dialog, which) }
                }
            }
        }
    }

    private fun onDialogConfirm(
        activity: Activity?,
        fragment: ResumeTrackingFragment?,
        dialog: DialogInterface,
        which: Int
    ) {
        // Clearing the flag first lets a later missing permission show the dialog again.
        permissionDialogShown = false
        requestStoragePermission(activity, fragment)
    }

    /**
     * Cleans up the download directories: downloaded files in the internal files dir
     * and all files in the external download dir.
     */
    fun cleanUpDownloadDir(context: Context) {
        // Only files whose names start with "SHB_" are deleted, which covers downloadFile's cache
        // and any leftover "_tmp" files; files from downloadFileToExternal survive unless their
        // names also start with "SHB_".
        Logger.debug(context, "FileDownloader", "Cleaning up download dir - internal files")
        if (context.filesDir.exists()) {
            val files = context.filesDir.listFiles()!!
            Logger.debug(context, "FileDownloader", "Found <${files.size}> files")
            files.forEach { file ->
                val filename = file.name
                if (filename.startsWith("SHB_")) {
                    val result = file.delete()
                    Logger.debug(context, "FileDownloader", "Deleting file <${file.canonicalPath}> <$result>")
                } else {
                    Logger.debug(
                        context,
                        "FileDownloader",
                        "Ignoring file <${file.canonicalPath}> size <${file.length()}>"
                    )
                }
            }
        }
        Logger.debug(context, "FileDownloader", "Cleaning up download dir - external files")
        //Now let's clean the external files dir
        try {
            // Everything in the SHB_download folder under the external files directory is deleted;
            // any failure there is only logged and never reaches the caller.
            val downloadDir = File(
                "${context.getExternalFilesDir(null)?.canonicalPath}${File.separatorChar}SHB_download"
            )
            if (downloadDir.exists()) {
                val files = downloadDir.listFiles()
                Logger.debug(context, "FileDownloader", "Found <${files?.size}> files")
                files?.forEach { file ->
                    val result = file.delete()
                    Logger.debug(context, "FileDownloader", "Deleting file <${file.canonicalPath}> <$result>")
                }
            }
        } catch (exception: Exception) {
            Logger.debug(context, "FileDownloader", "Problem when trying to clean up external files dir")
        }
    }
}
