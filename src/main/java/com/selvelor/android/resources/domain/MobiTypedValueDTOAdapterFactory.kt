package com.selvelor.android.resources.domain

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

class MobiTypedValueDTOAdapterFactory {
    companion object {
        // Maps the "type" field of a typed value to its concrete DTO class
        @JvmStatic
        val adapter: RuntimeTypeAdapterFactory<MobiTypedValueDTO> = RuntimeTypeAdapterFactory.of(MobiTypedValueDTO::class.java, "type")
            .registerSubtype(StyledStringValueDTO::class.java, "STYLED_STRING")
            .registerSubtype(ImageValueDTO::class.java, "IMAGE")
            .registerSubtype(AmountValueDTO::class.java, "AMOUNT")
            .registerSubtype(CustomValueDTO::class.java, "CUSTOM")
    }
}
