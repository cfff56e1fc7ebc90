/*
 * Builds one shared Gson RuntimeTypeAdapterFactory that turns ShortTextValidationDTO JSON into a
 * subclass chosen by the type field.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

@Keep
class ShortTextValidationDTOTypeFactory {

    /**
     * For example, type STRING_VALIDATION yields a StringValidationDTO; a type with no registered
     * label cannot be read by this factory.
     */
    companion object {

        // Maps the "type" field to the concrete validation subclass
        @JvmStatic
        val validationDTOTypeFactory: RuntimeTypeAdapterFactory<ShortTextValidationDTO> = RuntimeTypeAdapterFactory
            .of<ShortTextValidationDTO>(ShortTextValidationDTO::class.java, "type")
            .registerSubtype(StringValidationDTO::class.java, "STRING_VALIDATION")
            .registerSubtype(DecimalValidationDTO::class.java, "DECIMAL_VALIDATION")
            .registerSubtype(IntegerValidationDTO::class.java, "INTEGER_VALIDATION")
    }
}
