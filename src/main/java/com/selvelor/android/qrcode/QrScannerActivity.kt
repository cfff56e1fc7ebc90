/*
 * Drives a QR invoice scanning screen: decoded payloads fill the view model and a result panel,
 * and a timer shows an error if nothing decodes in time. When the scan flow calls onScanStart, the
 * stored recipient account, amount and OCR reference are packed into either a forwarded intent
 * from the caller or a plain result intent, and the activity finishes. The view model and timerJob
 * are the shared state: decoding cancels the timer, while the timer firing sets isScanned so later
 * decodes are ignored.
 */
package com.selvelor.android.qrcode

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.selvelor.android.qrcode.domain.InvoiceQRCodeDTO
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.view.SummaryAmountView
import com.selvelor.android.resources.view.TextButtonView
import databinding.QrScannerBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import progressdialog.UIManager
import app.qrcode.QRScanCallback
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.analytics.database.AnalyticsId
import viewmodel.QrScannerViewModel
import app.viewutil.reportActivityAnalytics

@Suppress("TooManyFunctions")
class QrScannerActivity : BaseActionBarActivity2(), QRScanCallback<InvoiceQRCodeDTO> {

    companion object {
        /**
         * Optional Intent extra; it is launched with the scanned values only if it resolves to an
         * activity in this app's package.
         */
        const val START_ACTIVITY_INTENT_KEY = "start_intent"
        const val ANALYTICS_ID_INTENT_KEY = "analytics_id_extra"

        /**
         * Extra names under which onScanStart returns the scanned OCR reference, amount and
         * recipient account.
         */
        const val OCR_CODE_RETURN_KEY = "ocr_code_return_key"
        const val AMOUNT_RETURN_KEY = "amount_return_key"
        const val RECIPIENT_RETURN_KEY = "recipient_return_key"

        private const val VIBRATE_TIME = 50L
        private const val QR_TIMEOUT_MS = 45000L
    }

    private val viewModel by viewModels<QrScannerViewModel>()
    private val binding by lazy { QrScannerBinding.inflate(layoutInflater) }
    /**
     * Kept so onQRCodeDecoded can stop the timeout once a code arrives.
     */
    private var timerJob: Job? = null

    override fun onScanStart() {
        val starterIntent: Intent? = intent.getParcelableExtra<Intent>(START_ACTIVITY_INTENT_KEY)
            ?.takeIf { isOwnActivity(it) }
        // Clears all four URI-grant flags on the forwarded intent, so relaunching it passes on no
        // URI permissions the caller had set.
        starterIntent?.let { it.flags = it.flags and (
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
        ).inv() }
        val intent = starterIntent ?: Intent()

        intent.putExtra(OCR_CODE_RETURN_KEY, viewModel.ocrCode)
        intent.putExtra(AMOUNT_RETURN_KEY, viewModel.amount)
        intent.putExtra(RECIPIENT_RETURN_KEY, viewModel.account)

        // A forwarded intent starts the next screen; without one the values go back to the caller
        // as RESULT_OK.
        if (starterIntent != null) {
            startActivity(intent)
        } else {
            setResult(RESULT_OK, intent)
        }

        finish()
    }

    // Also called when the scan timer runs out: blocks further scans and shows an error dialog.
    override fun onScanSuccess() {
        viewModel.isScanned = true
        UIManager.showDismissableError(
            this,
            getString(R.string.error_failed),
            getString(R.string.error_failed_content)
        )
    }

    override fun onScanCancel() {
        finish()
    }

    override fun onScanError() {
        finish()
    }

    override fun onQRCodeDecoded(qrCode: InvoiceQRCodeDTO) {
        if (viewModel.isScanned) {
            return
        }
        // Only the timer sets isScanned, so after a first decode, later decodes still overwrite
        // the values and vibrate again.
        timerJob?.cancel()
        viewModel.account = qrCode.acc
        // Shows the amount with a decimal comma, e.g. due "123.50" becomes "123,50".
        viewModel.amount = qrCode.due.replace(".", ",")
        viewModel.ocrCode = qrCode.iref

        setScannedValues()
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // API 26 and up take a VibrationEffect; older versions use the plain duration overload,
        // both for 50 ms.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    VIBRATE_TIME,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            vibrator.vibrate(VIBRATE_TIME)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val screenTitle = resources.getString(R.string.qr_code_scannig_title)
        setTitle(screenTitle)

        setTimerUntilErrorMessage()

        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_QR_SCANNER)
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not just the first, whenever the caller passed an analytics
        // id.
        val analyticsIdString = intent.getStringExtra(ANALYTICS_ID_INTENT_KEY)
        if (analyticsIdString != null) {
            reportActivityAnalytics(ScreenAnalyticsId(analyticsIdString))
        }
    }

    @Suppress("DuplicateStringLiteralInspection")
    private fun setScannedValues() {
        // Each field view is looked up by id and skipped if absent; old text is cleared before the
        // new value is added.
        lifecycleScope.launch {
            val account = binding.resultLayout.findViewById<SummaryAmountView>(R.id.account)
            account?.apply {
                clearAmounts()
                addAmountText(viewModel.account)
            }
            val amount = binding.resultLayout.findViewById<SummaryAmountView>(R.id.amount)
            amount?.apply {
                clearAmounts()
                addAmountText(viewModel.amount)
            }
            val ocrCode = binding.resultLayout.findViewById<SummaryAmountView>(R.id.ocr)
            ocrCode?.apply {
                clearAmounts()
                addAmountText(viewModel.ocrCode)
            }

            // The continue button is enabled only when all three values are non-empty and is not
            // disabled again here.
            if (viewModel.account.isNotEmpty() && viewModel.amount.isNotEmpty() && (viewModel.ocrCode.isNotEmpty())
            ) {
                val continueButton = binding.resultLayout.findViewById<TextButtonView>(R.id.button)
                continueButton.isEnabled = true
            }
        }
    }

    /**
     * False when the intent resolves to no activity or to one in another package.
     */
    private fun isOwnActivity(target: Intent): Boolean =
        target.resolveActivity(packageManager)?.packageName == packageName

    /**
     * Fires 45000 ms after onCreate unless a code is decoded first. It is also cancelled when
     * the lifecycle scope ends.
     */
    private fun setTimerUntilErrorMessage() {
        timerJob = lifecycleScope.launch {
            delay(QR_TIMEOUT_MS)
            onScanSuccess()
        }
    }

    private class ScreenAnalyticsId(val analyticsId: String) : AnalyticsId {
        override fun getValue(): String = analyticsId
    }
}
