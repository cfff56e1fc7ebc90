/*
 * Decides whether a detected barcode's bounding box counts as inside the scan area.
 */
package qrcode

import android.graphics.Rect

interface ScanAreaListener {
	fun isInScanArea(boundingBox: Rect): Boolean
}
