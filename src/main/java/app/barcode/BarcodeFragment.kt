/*
 * Camera screen that scans a barcode, shows the first result in a summary panel and passes it on
 * when the user continues. The lazily built detector passes detections to a MultiProcessor built
 * from BarcodeProcessorFactory, which is given this fragment, and results reach onScanResult. The
 * scanPending flag lets one result through, stores it in barcode and shows it; try-again clears
 * the panel and lets the next result through. Continue sends the stored result to the host context
 * when that context implements BarcodeFragmentListener, and all view changes are launched on
 * lifecycleScope.
 */
package app.barcode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import camera.CameraFragment
import com.selvelor.android.barcode.domain.BarcodeDTO
import com.selvelor.android.resources.view.GroupHeadingView
import com.selvelor.android.resources.view.HBTextButton
import com.selvelor.android.resources.view.HBTextView
import com.selvelor.android.resources.view.SummaryView
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.barcode.BarcodeDetector
import kotlinx.coroutines.launch
import scanner.BarcodeProcessorFactory

class BarcodeFragment : CameraFragment(), BarcodeScanView {

    private lateinit var scanSummaryView: SummaryView
    private lateinit var scanHeadingView: GroupHeadingView
    private lateinit var qrScanResultLayout: RelativeLayout
    private lateinit var scanInstructionsView: HBTextView
    private lateinit var continueButton: HBTextButton
    private lateinit var tryAgainButton: HBTextButton

    /**
     * The last accepted result, replaced only by the next accepted scan; onTryAgainClick leaves it
     * set.
     */
    private var barcode: BarcodeDTO? = null
    /**
     * True means the next result is accepted; it starts true so the first detection after the view
     * is created is shown.
     */
    private var scanPending: Boolean = true

    override fun getLayoutResId(): Int {
        return R.layout.barcode_fragment
    }

    /**
     * The first call here builds the lazy detector and attaches its processor.
     */
    override fun getPreviewSettings(): BarcodeDetector {
        return qrAndBarcodeDetector
    }

    override fun getCameraPreviewViewId(): Int {
        return R.id.camera_preview
    }

    override fun onCameraPermissionDenied() {
    }

    /**
     * Built once per fragment instance on first access and reads context, so that first access
     * needs the fragment to be attached.
     */
    val qrAndBarcodeDetector: BarcodeDetector by lazy {
        // 257 is the set of barcode format flags the detector accepts
        val detector =
            BarcodeDetector.Builder(context)
                .setBarcodeFormats(257)
                .build()
        // MultiProcessor asks the factory for a separate tracker for each detected barcode.
        val processor = BarcodeProcessorFactory(this)
        detector.setProcessor(
            MultiProcessor.Builder(processor).build()
        )
        detector
    }


    private fun onContinueClick(view: View) {
        // A local copy lets the smart cast work on the mutable field; nothing happens if no scan
        // was accepted or the host is not a listener.
        val dto = barcode
        if (dto != null && context is BarcodeFragmentListener) {
            (context as BarcodeFragmentListener).onContinue(dto)
        }
    }

    private fun onTryAgainClick(view: View) {
        // The panel is cleared before scanning is turned back on, so the next result is not added
        // to the old rows.
        hideScannerResults()
        scanPending = true
    }

    // Only the first result is shown until the user taps "try again"
    override fun onScanResult(result: BarcodeDTO) {
        if(scanPending) {
            // Cleared before the panel is drawn, so any detection arriving in the meantime is
            // ignored.
            scanPending = false;
            barcode = result
            showScannerResults(result)
        }
    }

    override fun reset() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scanSummaryView =
            view.findViewById(R.id.payment_scan_result_data)
        scanHeadingView =
            view.findViewById(R.id.payment_scan_data_heading)
        qrScanResultLayout =
            view.findViewById(R.id.payment_qr_scan_result_layout)
        scanInstructionsView =
            view.findViewById(R.id.payment_scan_instructions)
        continueButton =
            view.findViewById(R.id.payments_scan_continue_button)
        tryAgainButton =
            view.findViewById(R.id.payments_scan_try_again_button)

        continueButton.setOnClickListener { onContinueClick(it) }
        tryAgainButton.setOnClickListener { onTryAgainClick(it) }

        // The view starts with the result panel hidden and the instructions showing.
        hideScannerResults()
    }

    private fun hideScannerResults() {
        // lifecycleScope runs on the main dispatcher, so these view changes run on the UI thread
        // whatever thread called, and they are cancelled once the lifecycle is destroyed.
        lifecycleScope.launch {
            qrScanResultLayout.visibility = View.INVISIBLE
            // Removes the rows added by showScannerResults.
            scanSummaryView.removeAllViews()
            scanInstructionsView.visibility = View.VISIBLE
        }
    }

    private fun showScannerResults(result: BarcodeDTO) {
        lifecycleScope.launch {
            // Four rows are added in a fixed order: IBAN, amount, reference number and due date.
            scanSummaryView.addValue(this@BarcodeFragment.getString(R.string.iban), result.iban)
            scanSummaryView.addValue(this@BarcodeFragment.getString(R.string.amount), result.amount);
            scanSummaryView.addValue(this@BarcodeFragment.getString(R.string.reference_number), result.refNum)
            scanSummaryView.addValue(this@BarcodeFragment.getString(R.string.due_date), result.dueDate);
            scanHeadingView.text = result.beneficiaryName
            // TextUtils.isEmpty treats null and "" alike, so a missing beneficiary name hides the
            // heading.
            scanHeadingView.visibility = if (TextUtils.isEmpty(result.beneficiaryName)) View.GONE else View.VISIBLE
            qrScanResultLayout.visibility = View.VISIBLE
            scanInstructionsView.visibility = View.INVISIBLE
        }
    }
}
