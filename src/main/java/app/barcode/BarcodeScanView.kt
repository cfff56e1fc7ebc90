package app.barcode

import com.selvelor.android.barcode.domain.BarcodeDTO

/**
 * Callbacks from barcode processing to the scanning screen.
 */
interface BarcodeScanView {

    fun reset();

    // Called with a detected barcode
    fun onScanResult(barcode: BarcodeDTO)
}
