package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Represents a list of instruments.
 */
@Keep
data class InstrumentDTO(val instrumentList: List<Any>) : DTO
