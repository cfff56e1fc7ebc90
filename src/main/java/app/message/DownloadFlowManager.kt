/*
 * Runs the share-a-document flow: an optional disclaimer dialog, then a background download behind
 * a progress dialog, then sharing the file as a PDF or showing an error. downloadShareDocument is
 * the entry point. It reaches startDownload either directly or through the disclaimer's accept
 * button, and declining only closes the dialog. The download runs on the IO dispatcher.
 * DownloadResponseCallback carries the progress dialog and activity back so the dismissal and the
 * share or error dialog happen on the main thread.
 */
package app.message

import android.app.Activity
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import app.common.PdfActions
import app.network.FileDownloader
import com.selvelor.android.resources.ResumeTrackingFragment
import com.selvelor.android.resources.domain.LinkDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import progressdialog.ProgressDialog
import progressdialog.UIManager
import java.io.File

object DownloadFlowManager {

    /**
     * Keeps the progress dialog and activity from startDownload so the result can close that
     * dialog and show its outcome in the same activity.
     */
    private class DownloadResponseCallback(
            private val progressDialog: ProgressDialog?,
            private val activity: ComponentActivity
    ) : FileDownloader.DownloadCallback {

        override fun onDownloaded(file: File?) {
            // The callback can arrive on the background thread that ran the download, so all
            // dialog work moves to the main thread; a null file counts as a failed download.
            GlobalScope.launch(Dispatchers.Main) {
                UIManager.dismissProgressDialog(progressDialog)
                if (file != null) {
                    openSharedFile(activity, file)
                } else {
                    showTitledError(activity)
                }
            }
        }
    }

    private fun showTitledError(activity: Activity?) {
        // The error dialog takes the activity's title, or the default title string when that title
        // is null.
        val title = activity?.title ?: activity?.getString(StringResources.default_title)
        UIManager.showErrorDialog(activity, title.toString(), activity?.getString(StringResources.download_failed))
    }

    /**
     * Does nothing when activity is null; accepting starts the download with the same arguments,
     * and cancelListener is only handed on to the progress dialog.
     */
    private fun showDisclaimerDialog(activity: ComponentActivity?, link: LinkDTO?, disclaimer: String?, cancelListener: DialogInterface.OnCancelListener?, resumeTracker: ResumeTrackingFragment?) {
        activity?.let {
            MaterialAlertDialogBuilder(activity, StyleRes.AlertDialogTheme).apply {
                setTitle(it.getString(StringResources.disclaimer_title))
                setMessage(disclaimer)
                setPositiveButton(it.getString(StringResources.disclaimer_accept)) { _, _ ->
                    onDisclaimerAccepted(it, link, cancelListener, resumeTracker)
                }
                setNegativeButton(it.getString(StringResources.disclaimer_decline)) { dialogInterface, _ ->
                    onDisclaimerDeclined(dialogInterface)
                }
            }.show()
        }
    }

    private fun openSharedFile(activity: Activity?, file: File) {
        activity?.let { PdfActions.sharePdf(it, file) }
    }

    @JvmStatic
    fun downloadShareDocument(link: LinkDTO?, activity: ComponentActivity, cancelListener: DialogInterface.OnCancelListener? = null, resumeTracker: ResumeTrackingFragment? = null) {
        // A null link, or one whose disclaimer is null or empty, skips the dialog and downloads at
        // once.
        if(link?.disclaimer.isNullOrEmpty()) {
            startDownload(activity, link, cancelListener, resumeTracker)
        } else {
            showDisclaimerDialog(activity, link, link?.disclaimer, cancelListener, resumeTracker)
        }
    }

    private fun startDownload(
            activity: ComponentActivity,
            link: LinkDTO?,
            cancelListener: DialogInterface.OnCancelListener?,
            resumeTracker: ResumeTrackingFragment?
    ) {
        // The progress dialog is cancellable with cancelListener, is shown before the download
        // starts and is dismissed only from the callback.
        val progressDialog: ProgressDialog? = UIManager.showProgressDialog(activity, true, listener = cancelListener)
        GlobalScope.launch(Dispatchers.IO) {
            FileDownloader.downloadFileToExternal(link?.href, link?.title, activity, DownloadResponseCallback(progressDialog, activity), resumeTracker)
        }
    }

    private fun onDisclaimerAccepted(
            activity: ComponentActivity,
            link: LinkDTO?,
            listener: DialogInterface.OnCancelListener?,
            resumeTracker: ResumeTrackingFragment?
    ) {
        startDownload(activity, link, listener, resumeTracker)
    }

    private fun onDisclaimerDeclined(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
