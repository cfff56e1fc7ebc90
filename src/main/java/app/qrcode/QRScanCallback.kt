/*
 * Receives the events of a QR scan, including the decoded payload typed as T.
 */
package app.qrcode

import com.selvelor.android.qrcode.domain.QRCodeDTO

interface QRScanCallback<T : QRCodeDTO> {
  fun onScanStart()

  fun onScanSuccess()

  fun onScanCancel()

  fun onQRCodeDecoded(qrCode: T)

  fun onScanError()
}
