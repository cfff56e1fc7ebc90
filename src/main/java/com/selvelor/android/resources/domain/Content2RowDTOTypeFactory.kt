/*
 * Builds a Gson RuntimeTypeAdapterFactory that reads the "type" field of each JSON row and creates
 * the matching Content2RowDTOBase subclass. Content2DTO rows can be parsed as their subclasses
 * only when this factory is registered with the Gson instance.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory

@Keep
class Content2RowDTOTypeFactory {
    companion object {
        // Maps the "type" label of a row to its concrete subclass.
        @JvmStatic
        val componentDTOTypeFactory: RuntimeTypeAdapterFactory<Content2RowDTOBase> =
            RuntimeTypeAdapterFactory.of(Content2RowDTOBase::class.java, "type")
                .registerSubtype(Content2SubHeadingDTO::class.java, "CONTENT2_SUBHEADING")
                .registerSubtype(Content2TextDTO::class.java, "CONTENT2_TEXT")
                .registerSubtype(Content2NumberedBulletDTO::class.java, "CONTENT2_NUMBERED_BULLET")
                .registerSubtype(Content2BulletDTO::class.java, "CONTENT2_BULLET")
                .registerSubtype(Content2ParagraphDTO::class.java, "CONTENT2_PARAGRAPH")
    }
}
