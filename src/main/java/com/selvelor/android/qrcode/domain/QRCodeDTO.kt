/*
 * Base for decoded QR payloads; each subtype decides in isValid whether its data is usable.
 */
package com.selvelor.android.qrcode.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.DTO

@Keep
abstract class QRCodeDTO : DTO {
    abstract fun isValid(): Boolean
}
