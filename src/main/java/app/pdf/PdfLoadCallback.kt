/*
 * Receives PdfFileLoader's outcome. It extends Serializable, and both methods hand back the
 * progress dialog that was passed to loadPdf.
 */
package app.pdf

import androidx.activity.ComponentActivity
import java.io.Serializable
import progressdialog.ProgressDialog

interface PdfLoadCallback: Serializable {

    fun onPdfLoaded(activity:ComponentActivity, loaded:Boolean, pdfUrl:String, progressDialog: ProgressDialog)
    fun onPdfLoadFailed(pdfUrl: String, progressDialog: ProgressDialog)

}
