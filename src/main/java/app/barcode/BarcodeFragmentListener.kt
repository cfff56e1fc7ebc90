/*
 * Callback for a host that receives the scanned barcode when the user continues.
 */
package app.barcode

import com.selvelor.android.barcode.domain.BarcodeDTO

interface BarcodeFragmentListener {
    fun onContinue(barcodeDTO: BarcodeDTO)
}
