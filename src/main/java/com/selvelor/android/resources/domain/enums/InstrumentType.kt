/*
 * Instrument kinds, currently only FUND, matched by exact constant name.
 */
package com.selvelor.android.resources.domain.enums

import androidx.annotation.Keep

@Keep
enum class InstrumentType { FUND }
