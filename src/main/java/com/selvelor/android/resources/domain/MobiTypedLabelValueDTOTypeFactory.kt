/*
 * Builds the Gson adapter factory that reads a label-value entry's type tag and creates the
 * matching MobiTypedLabelValueDTOBase subclass.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

@Keep
class MobiTypedLabelValueDTOTypeFactory {

    /**
     * JvmStatic exposes it as a static field for Java; entries with a missing or unregistered type
     * fail to parse instead of becoming the base class.
     */
    companion object {

        // Picks the subtype from the "type" field of the JSON object
        @JvmStatic
        val mobiTypedLabelValueDTOTypeFactory: RuntimeTypeAdapterFactory<MobiTypedLabelValueDTOBase> =
                RuntimeTypeAdapterFactory.of(
                        MobiTypedLabelValueDTOBase::class.java, "type")
                        .registerSubtype(MobiTypedLabelValueDTO::class.java, "LABEL_VALUE")
                        .registerSubtype(LabelValueSpacingDTO::class.java, "SPACING")
                        .registerSubtype(SpecialTextDTO::class.java, "SPECIAL_TEXT")
                        .registerSubtype(MobiTypedLabelValuesDTO::class.java, "LABEL_VALUES")
    }

}
