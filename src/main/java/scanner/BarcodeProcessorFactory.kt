package scanner

import app.barcode.BarcodeHelper
import app.barcode.BarcodeScanView
import com.google.android.gms.vision.MultiProcessor
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode

/**
 * Hands each new barcode the detector tracks to the scanning screen as a BarcodeDTO; codes that do not
 * parse as an invoice code are passed over.
 */
class BarcodeProcessorFactory(private val view: BarcodeScanView) : MultiProcessor.Factory<Barcode> {
    override fun create(barcode: Barcode): Tracker<Barcode> = object : Tracker<Barcode>() {
        override fun onNewItem(id: Int, item: Barcode) {
            runCatching { BarcodeHelper.create(item.format, item.rawValue) }.getOrNull()
                ?.takeIf { BarcodeHelper.isValid(it) }
                ?.let { view.onScanResult(it) }
        }
    }
}
