/*
 * Passes PDF files to other apps through the FileProvider authority packageName.provider.pdf.
 * sharePdf offers an existing local file through a share chooser. openPdf first downloads a URL
 * into a fresh file, then opens that file in a viewer app.
 */
package app.common

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import app.message.StringResources
import app.network.FileDownloader
import app.rest.error.RestErrorType
import app.rest.error.RestException
import java.io.File
import se.selvelor.android.analytics.SHBAnalyticsTracker

object PdfActions {

    @JvmStatic
    fun sharePdf(context: Context, pdf: File) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider.pdf", pdf)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "application/pdf"
        context.startActivity(Intent.createChooser(shareIntent, context.getString(StringResources.share_pdf_title)))
    }


    @JvmStatic
    fun openPdf(activity: ComponentActivity, pdfUrl: String) {
        try {
            val pdf = FileDownloader.downloadFile(activity, pdfUrl, useExisting = false, suffix = "pdf")
            // A download under 2000 bytes counts as failed and is deleted. It then surfaces as the
            // same IO_ERROR as any other failure.
            if (pdf.exists() && pdf.length() < 2000) {
                pdf.delete()
                throw Exception("Too small file size")
            } else {
                val pdfProviderFile = FileProvider.getUriForFile(activity, "${activity.packageName}.provider.pdf",
                        pdf)
                val intent = Intent(Intent.ACTION_VIEW, pdfProviderFile)
                // The read grant lets the viewer open the content URI.
                intent.flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // If no installed app can view the PDF, nothing happens and no error is raised.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            SHBAnalyticsTracker.sendNonFatalException(e)
            throw RestException(RestErrorType.IO_ERROR)
        }
    }
}
