/*
 * Shows a progress layout inside an AlertDialog, set up from an arguments bundle that newInstance
 * fills. The builder reads the click listener when the dialog is created, while onStart reads the
 * cancel listener each time it runs. onStart picks the background, manages cancelability and
 * reports the loading state through AccessibilityHelper. hideProgress reports the end of loading
 * and then dismisses.
 */
package progressdialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AlertDialog
import app.message.ColorIds
import app.message.IdRes
import app.message.LayoutRes
import app.message.StyleRes
import app.utils.AccessibilityHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressDialog : DialogFragment() {
    private var clickListener: DialogInterface.OnClickListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null

    companion object {
        /**
         * Null strings are still put in the bundle, and onCreateDialog skips each null one, so
         * that title, message or button is left out.
         */
        fun newInstance(cancelable: Boolean = false, title: String? = null, message: String? = null, positive: String? = null, negative: String? = null): ProgressDialog {
            val dialog = ProgressDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putBoolean("cancelable", cancelable)
            args.putString("positive", positive)
            args.putString("negative", negative)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext(), StyleRes.progressDialogTheme)
        builder.setView(activity?.layoutInflater?.inflate(LayoutRes.progressDialog, null))
        arguments?.let {
            it.getString("title")?.let { title -> builder.setTitle(title) }
            it.getString("message")?.let { message -> builder.setMessage(message) }
            // Both buttons share clickListener as it stands at this moment, so setClickListener
            // must run before the dialog is created.
            it.getString("positive")?.let { positive -> builder.setPositiveButton(positive, clickListener) }
            it.getString("negative")?.let { negative -> builder.setNegativeButton(negative, clickListener) }
        }
        return builder.create()
    }

    override fun show(fm: FragmentManager, s: String?) {
        // An added instance ignores the call, and an existing fragment under the same tag is shown
        // instead of this one being added.
        if (isAdded) return
        (fm.findFragmentByTag(s) as DialogFragment?)?.let { fm.beginTransaction().show(it).commit() } ?: run {
            val w = fm.beginTransaction()
            w.add(this, s)
            w.commit()
        }
    }

    fun hideProgress() {
        val activity = activity
        val progressBar = activity?.findViewById<ProgressBar>(IdRes.progressBar)
        AccessibilityHelper.handleLoadingState(progressBar, false, activity)
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // When both title and message are absent, the dialog holds only the progress layout
            // and gets its own background.
            if (arguments?.getString("title") == null && arguments?.getString("message") == null) {
                setBackgroundDrawable(resources.getDrawable(ColorIds.progressOnlyBackground, null))
            } else {
                setBackgroundDrawable(resources.getDrawable(ColorIds.dialogBackground, null))
            }
            setStyle(DialogFragment.STYLE_NORMAL, StyleRes.progressDialogStyle)
        }
        // With cancelable true, cancelling is still blocked for the first 500 ms and then allowed;
        // otherwise it stays blocked.
        dialog?.setCancelable(false)
        arguments?.let {
            if (it.getBoolean("cancelable", false)) {
                lifecycleScope.launch {
                    delay(500)
                    dialog?.setCancelable(true)
                }
            }
        }
        dialog?.setOnCancelListener(cancelListener)

        val activity = activity
        val progressBar = activity?.findViewById<ProgressBar>(IdRes.progressBar)
        AccessibilityHelper.handleLoadingState(progressBar, true, activity)
    }

    override fun dismiss() {
        // Removes the fragment through a transaction instead of calling super; when
        // fragmentManager is null, nothing happens.
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    fun setCancelListener(cancelListener: DialogInterface.OnCancelListener?) {
        this.cancelListener = cancelListener
    }

    fun setClickListener(clickListener: DialogInterface.OnClickListener?) {
        this.clickListener = clickListener
    }
}
