/*
 * Scans QR invoices with the camera and reports results to the hosting activity, which must
 * implement QRScanCallback. A QR-only detector passes detections to analyzers built with that
 * callback and with this fragment as the ScanAreaListener. After the first layout, the gap view's
 * rectangle is stored relative to the graphic overlay. isInScanArea accepts a detection only when
 * its box, scaled from preview size to overlay size, lies fully inside that rectangle. onAttach
 * must run before the detector is first read, because the detector captures the callback.
 */
package com.selvelor.android.qrcode

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import scanner.R

import camera.CameraFragment

import com.selvelor.android.camera.GraphicOverlay
import com.selvelor.android.qrcode.domain.InvoiceQRCodeDTO
import com.selvelor.android.resources.view.TextButtonView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.android.gms.vision.MultiProcessor

import viewmodel.QrScannerViewModel

import com.google.android.gms.vision.barcode.BarcodeDetector

import progressdialog.UIManager

import app.qrcode.QRScanCallback
import qrcode.QrCodeAnalyzerFactory
import qrcode.ScanAreaListener

/*
    InvoiceQrFragment
    Scanner fragment that launches a qr code scanner and reads camera output.
*/
class InvoiceQrFragment: CameraFragment(), ScanAreaListener {

    /*
        Some of the view elements
     */
    private lateinit var gap: View
    /**
     * Bound in onViewCreated; setupButtons must run only after that.
     */
    private lateinit var done_btn: TextButtonView
    private lateinit var cancel_btn: TextButtonView

    /**
     * Set in onAttach; read by the lazily built detector, the button handlers and the permission
     * handler.
     */
    private lateinit var qrScannerListener: QRScanCallback<InvoiceQRCodeDTO>
    /**
     * Stays null until the first global layout; while it is null, isInScanArea returns false.
     */
    private var gapRect: Rect? = null
    /**
     * While null, scaleToPreview uses a factor of 1 for that axis.
     */
    private var overlayWidth: Int? = null
    private var overlayHeight: Int? = null
    private val qrcodeDetector by lazy {
        // 256 selects the QR code format
        val detector = BarcodeDetector.Builder(context).setBarcodeFormats(256).build().apply {
            // This is built lazily on the first read of getPreviewSettings(), which needs
            // qrScannerListener to be set already by onAttach.
            setProcessor(
                    MultiProcessor.Builder(
                            QrCodeAnalyzerFactory(
                                    qrScannerListener,
                                    InvoiceQRCodeDTO::class.java,
                                    this@InvoiceQrFragment
                            )
                    ).build()
            )
        }
        detector
    }

    /*
        Shared view model
     */
    private val viewModel: QrScannerViewModel by activityViewModels()

    private fun setupButtons() {
        done_btn.setOnClickListener(this::onDoneClicked)
        cancel_btn.setOnClickListener(this::onCancelClicked)
    }

    private fun setupGapListener() {
        val gapView = gap
        // Set global layout and view height listener for gap view
        if (gapView.viewTreeObserver.isAlive) {
            gapView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing itself means the gap is measured once, on the first layout
                            // pass; later layout changes do not update gapRect.
                            gapView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val overlay = activity?.findViewById<GraphicOverlay<*>>(R.id.graphic_overlay)
                            overlayWidth = overlay?.width
                            overlayHeight = overlay?.height
                            val overlayPos = IntArray(2)

                            // If the overlay is not found, overlayPos stays at 0,0 and gapRect
                            // ends up in screen coordinates.
                            overlay?.getLocationOnScreen(overlayPos)

                            val gapPos = IntArray(2)
                            gapView.getLocationOnScreen(gapPos)

                            val width = gapView.width
                            val height = gapView.height
                            // Example: gap at screen (100, 400) and overlay at (0, 80) give a
                            // rectangle starting at (100, 320) in overlay coordinates.
                            val left = gapPos[0]-overlayPos[0]
                            val top = gapPos[1]-overlayPos[1]
                            gapRect = Rect(left, top,left+width,top+height)
                        }

                    }
            )
        }
    }

    /*
        Scales a Rect from camera preview coordinates to overlay coordinates
     */
    private fun scaleToPreview(rect: Rect): RectF {
        val previewSize = cameraSource.previewSize
        var previewWidth = previewSize.width
        var previewHeight = previewSize.height
        // When isPortrait is true, preview width and height are swapped before the scale factors
        // are computed.
        if (isPortrait) {
            val width = previewWidth
            previewWidth = previewHeight
            previewHeight = width
        }

        // Example: an overlay 1080 wide and a preview 480 wide give a factor of 2.25, so a box
        // left edge of 100 maps to 225.
        val widthScaleFactor = overlayWidth?.let{
            it.toFloat() / previewWidth.toFloat()
        } ?: 1.0f
        val heightScaleFactor  = overlayHeight?.let {
            it.toFloat() / previewHeight.toFloat()
        } ?: 1.0f
        val left = rect.left * widthScaleFactor
        val top = rect.top * heightScaleFactor
        val right = rect.right * widthScaleFactor
        val bottom = rect.bottom * heightScaleFactor

        return RectF(left, top, right, bottom)
    }

    /*
        Attaches the hosting context as scanner listener
     */
    private fun attachScannerListener() {
        // An activity without the callback makes attaching fail with this exception.
        qrScannerListener = try {
            // Because of type erasure, only the QRScanCallback interface is checked here, not
            // its type argument.
            context as QRScanCallback<InvoiceQRCodeDTO>
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement QRScanCallback")
        }
    }

    /*
        Determines if Rect bbox is within the vertical and horizontal
        range of the scan gap rectangle.
     */
    override fun isInScanArea(bbox: Rect): Boolean {
        // Once the scan has failed or timed out (isScanned), no detection counts as inside the scan area.
        if (viewModel.isScanned) {
            return false
        }
        return gapRect?.let { rect ->
            RectF(rect).contains(scaleToPreview(bbox)).also {
                if(it) {
                    // Each accepted detection launches its own coroutine that shows gap_active for
                    // 300 ms, then gap_inactive.
                    lifecycleScope.launch{
                        gap.setBackgroundResource(R.drawable.gap_active)
                        delay(300)
                        gap.setBackgroundResource(R.drawable.gap_inactive)
                    }
                }
            }
        } ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any read of qrcodeDetector, which passes qrScannerListener to the analyzer
        // factory.
        attachScannerListener()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_invoice_qr
    }

    /**
     * The first call builds the detector; later calls return the same instance.
     */
    override fun getPreviewSettings(): BarcodeDetector = qrcodeDetector

    override fun getCameraPreviewViewId(): Int = R.id.camera_preview


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gap = view.findViewById(R.id.gap)
        done_btn = view.findViewById(R.id.done_btn)
        cancel_btn = view.findViewById(R.id.cancel_btn)
        // Both setup calls use views found just above, so they must come after findViewById.
        setupGapListener()
        setupButtons()
    }

    override fun startCameraIfPermitted(){
        // If a rationale is due, the dialog is shown first. Confirming calls the parent method
        // directly, so this override does not run again and the dialog is not shown twice.
        if(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            UIManager.showErrorDialog(
                    activity,
                    getString(R.string.camera_permission_title),
                    getString(R.string.camera_permission_message),
                    this::onRationaleConfirmed
            )
        } else {
            super.startCameraIfPermitted()
        }
    }

    private fun onDoneClicked(view: View) {
        qrScannerListener.onScanStart()
    }

    private fun onCancelClicked(view: View) {
        qrScannerListener.onScanCancel()
    }

    private fun onRationaleConfirmed(dialog: DialogInterface, which: Int) {
        super.startCameraIfPermitted()
    }

    override fun onCameraPermissionDenied() {
        // A denied camera permission is reported the same way as the cancel button.
        qrScannerListener.onScanCancel()
    }

    companion object
}
