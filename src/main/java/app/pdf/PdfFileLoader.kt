/*
 * Downloads a file off the main thread, checks whether its first line starts with the PDF marker,
 * and reports the result to a PdfLoadCallback on the main thread. The coroutine runs in
 * GlobalScope, so it is not tied to the activity's lifecycle. The activity and progress dialog are
 * passed through to the callback.
 */
package app.pdf

import androidx.activity.ComponentActivity
import app.network.FileDownloader
import app.rest.error.RestErrorType
import app.rest.error.RestException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progressdialog.ProgressDialog
import se.selvelor.android.analytics.SHBAnalyticsTracker

object PdfFileLoader {

    /**
     * Returns true only if the text begins with the exact marker, so leading whitespace makes it
     * false.
     */
    private fun hasPdfHeader(content: String): Boolean {
        return content.startsWith("%PDF-")
    }

    fun loadPdf(activity: ComponentActivity, pdfUrl: String, pdfCallback: PdfLoadCallback, progressDialog: ProgressDialog) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val isPdf = withContext(Dispatchers.Default){
                    try {
                        FileDownloader.downloadFile(activity, pdfUrl, true, "pdf").run {
                            // A file under 2000 bytes is deleted and rejected. For example, a
                            // 1500-byte file is removed, and the exception is reported and
                            // rethrown as an IO_ERROR RestException, which ends in
                            // onPdfLoadFailed.
                            if(exists() && (length() < 2000L).also{ if(it) delete() }){
                                throw Exception("Too small file size")
                            }
                            // Only the first line is checked for the PDF header
                            bufferedReader().use { it.lineSequence().firstOrNull() }?.let { hasPdfHeader(it) }
                        }
                    } catch(e: Exception) {
                        SHBAnalyticsTracker.sendNonFatalException(e)
                        throw RestException(RestErrorType.IO_ERROR)
                    }
                }
                when {
                    // A downloaded file without the header still goes to onPdfLoaded, with false,
                    // so the callback decides how to handle a non-PDF.
                    isPdf != null -> pdfCallback.onPdfLoaded(activity, isPdf, pdfUrl, progressDialog)
                    else -> pdfCallback.onPdfLoadFailed(pdfUrl, progressDialog)
                }
            } catch (e: Exception) {
                // Catches the rethrown RestException, and also anything thrown by onPdfLoaded,
                // turning both into a failure call.
                pdfCallback.onPdfLoadFailed(pdfUrl, progressDialog)
            }
        }
    }
}
