/*
 * Per-barcode tracker that turns a newly detected barcode into a parsed QR result for the
 * callback. A barcode is dropped silently if it is null, has no bounding box or raw value, or lies
 * outside the scan area.
 */
package qrcode

import app.qrcode.QRCodeParser
import app.qrcode.QRScanCallback
import com.google.android.gms.vision.barcode.Barcode
import com.selvelor.android.qrcode.domain.QRCodeDTO
import com.google.android.gms.vision.Tracker

/**
 * Wrapper to deliver QRCode scanned value.
 */
class QrCodeAnalyzer<T : QRCodeDTO>(private val listener: QRScanCallback<T>,
                                    private val clazz: Class<T>,
                                    private val trackerListener: ScanAreaListener): Tracker<Barcode>() {

    override fun onNewItem(id: Int, barcode: Barcode?) {

        if (barcode == null) return

        val boundingBox = barcode.boundingBox ?: return

        if (!trackerListener.isInScanArea(boundingBox)) return

        barcode.rawValue?.let {
            val result = QRCodeParser.parse(it, clazz)
            // A result that fails validation still triggers onScanSuccess instead of
            // onQRCodeDecoded.
            if (QRCodeParser.validate(result)) {
                listener.onQRCodeDecoded(result)
            } else {
                listener.onScanSuccess()
            }
        }
    }
}
