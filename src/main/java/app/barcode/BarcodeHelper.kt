/*
 * Thin wrappers that create and validate BarcodeDTO values by calling its constructor and isValid.
 */
package app.barcode

import com.selvelor.android.barcode.domain.BarcodeDTO

object BarcodeHelper {

    fun isValid(barcode: BarcodeDTO): Boolean {
        return barcode.isValid()
    }

    fun create(formatValue: Int, rawValue: String): BarcodeDTO {
        return BarcodeDTO(formatValue, rawValue)
    }

}
