package com.selvelor.mobile.android.fipriv.payandtransfer.domain

import androidx.annotation.Keep

/**
 * The body of the virtual code (bank barcode) check: the code as read from the clipboard.
 */
@Keep
data class VirtualCodeDTO(val virtualCode: String)
