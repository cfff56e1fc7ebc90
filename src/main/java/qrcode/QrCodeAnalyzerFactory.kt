/*
 * Creates a new QrCodeAnalyzer for each barcode the MultiProcessor tracks, all sharing the same
 * callback, result class and scan-area check. The barcode argument itself is not used.
 */
package qrcode

import app.qrcode.QRScanCallback
import com.google.android.gms.vision.barcode.Barcode
import com.selvelor.android.qrcode.domain.QRCodeDTO
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker

class QrCodeAnalyzerFactory<T : QRCodeDTO>(
    private val listener: QRScanCallback<T>,
    private val clazz: Class<T>,
    private val trackerListener: ScanAreaListener
) : MultiProcessor.Factory<Barcode> {
    override fun create(barcode: Barcode): Tracker<Barcode> = QrCodeAnalyzer(listener, clazz, trackerListener)
}
