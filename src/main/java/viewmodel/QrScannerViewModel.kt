package viewmodel

import androidx.lifecycle.ViewModel

/** The QR scanner screen's scanned invoice values, kept across configuration changes. */
class QrScannerViewModel : ViewModel() {
    var account: String = ""
    var amount: String = ""
    var ocrCode: String = ""
    var isScanned: Boolean = false
}
