package app.pdf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.selvelor.android.resources.domain.LinkDTO

/**
 * Opens a document link (an e-invoice) in the device's PDF viewer. Only the viewing intent is sent
 * here; downloading the file behind the session belongs to the documents part.
 */
class PdfViewer private constructor() {

    fun open(activity: Activity, link: LinkDTO) {
        activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(link.href), "application/pdf"))
    }

    companion object {
        private val instance = PdfViewer()

        @JvmStatic
        fun getInstance() = instance
    }
}
