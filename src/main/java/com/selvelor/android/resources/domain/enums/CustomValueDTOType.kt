/*
 * Custom value kinds, each carrying a color id taken from ColorIds.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

import app.message.ColorIds

@Keep
enum class CustomValueDTOType(val color: Int) { EQUITY(ColorIds.equity), BOND(ColorIds.bond), ALTERNATIVE(ColorIds.alternative) }
