/*
 * Activity extensions for reporting analytics, opening a link as a PDF or a web page, and showing
 * a PDF behind a progress dialog. openLink sends PDF links to showPdf, which opens the file on the
 * IO dispatcher inside the activity's lifecycle scope and closes its dialog afterwards.
 */
package app.viewutil

import android.app.Activity
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.resources.InetActivity
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.PdfActions
import app.message.StringResources
import app.rest.error.RestException
import progressdialog.UIManager
import se.selvelor.android.analytics.database.AnalyticsId

/**
 * Yields null and reports nothing when the application is not an SHBApplicationBase or has no
 * analytics dispatcher.
 */
internal fun Activity.reportActivityAnalytics(id: AnalyticsId) = (applicationContext as? SHBApplicationBase)?.analyticsDispatcher?.report(id)

fun ComponentActivity.openLink(dto: LinkDTO?, inApp: Boolean, halLinkDto: HalLinkDTO?) {
    // A non-null dto wins; otherwise the HAL link is wrapped with an empty rel. If both are null,
    // nothing happens.
    val linkDTO = dto ?: halLinkDto?.let { LinkDTO("", it) }
    when {
        // Links that are neither PDF nor HTML fall through the when and are ignored.
        linkDTO?.isLinkTypePdf == true -> showPdf(linkDTO.href)
        linkDTO?.isLinkTypeHtml == true -> {
            if (inApp) {
                startActivity(InetActivity.IntentBuilder(this, linkDTO, linkDTO.title))
            } else {
                UIManager.showLinkDialog(
                    this,
                    linkDTO.title,
                    getString(StringResources.linkDialogMessage),
                    linkDTO.href
                )
            }
        }
    }
}

internal fun ComponentActivity.showPdf(fileUrl: String, listener: DialogInterface.OnCancelListener? = null) {
    val progressDialog = UIManager.showProgressDialog(this, true, null, null, listener)

    lifecycleScope.launch(Dispatchers.Main) {
        try {
            withContext(Dispatchers.IO) { PdfActions.openPdf(this@showPdf, fileUrl) }
        } catch (e: RestException) {
            UIManager.showErrorDialog(this@showPdf, getString(StringResources.restErrorTitle), e.message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            UIManager.showErrorDialog(
                this@showPdf,
                getString(StringResources.errorTitle),
                getString(StringResources.errorMessage)
            )
        } finally {
            // Runs on success, on error and on cancellation, so the progress dialog is dismissed
            // in every case.
            UIManager.dismissProgressDialog(progressDialog)
        }
    }
}
