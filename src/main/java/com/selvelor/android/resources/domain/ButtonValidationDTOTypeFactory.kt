package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

/**
 * Maps the "type" field of a button validation to its concrete DTO class.
 */
@Keep
class ButtonValidationDTOTypeFactory {

    companion object {
        @JvmStatic
        val validationDTOTypeFactory: RuntimeTypeAdapterFactory<ButtonValidationDTO> = RuntimeTypeAdapterFactory
            .of(ButtonValidationDTO::class.java, "type")
            .registerSubtype(OrValidationDTO::class.java, "OR_VALIDATION")
    }
}
