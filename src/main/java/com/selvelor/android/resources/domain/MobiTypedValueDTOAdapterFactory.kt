package com.selvelor.android.resources.domain

import app.network.e_2

class MobiTypedValueDTOAdapterFactory {
    companion object {
        // Maps the "type" field of a typed value to its concrete DTO class
        @JvmStatic
        val adapter: e_2<MobiTypedValueDTO> = e_2.d(MobiTypedValueDTO::class.java, "type")
            .e(StyledStringValueDTO::class.java, "STYLED_STRING")
            .e(ImageValueDTO::class.java, "IMAGE")
            .e(AmountValueDTO::class.java, "AMOUNT")
            .e(CustomValueDTO::class.java, "CUSTOM")
    }
}
