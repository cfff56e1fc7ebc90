/*
 * Lets Gson pick the concrete LoggedInInfoLayerDTO subtype from the "type" field of the JSON
 * object, then hands the field mapping back to the Gson context using that subtype's Type. Every
 * failure returns null instead of throwing an exception.
 */
package com.selvelor.android.resources.infolayer.domain

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Information layer deserializer. Typically if it is a layer with list of bullet point items or simple text
 * with or without info actions.
 */
class LoggedInInfoLayerDeserializer : JsonDeserializer<LoggedInInfoLayerDTO> {

    /**
     * Each TypeToken subclass only supplies the Type object of one subtype to context.deserialize.
     */
    class BasicTypeToken : TypeToken<LoggedInInfoLayerDTO.Basic>()

    class WithActionsTypeToken : TypeToken<LoggedInInfoLayerDTO.WithActions>()

    class WithBulletListTypeToken : TypeToken<LoggedInInfoLayerDTO.WithBulletList>()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LoggedInInfoLayerDTO? {
        /**
         * An unknown type name makes valueOf throw, and an element that is not an object makes
         * asJsonObject throw; both go to the catch and return null. A missing "type" field gives a
         * null type, which falls to the else branch.
         */
        return try {
            val type = json?.asJsonObject?.get("type")?.asString?.let {
                LoggedInInfoLayerDTO.Type.valueOf(it)
            }

            when (type) {
                LoggedInInfoLayerDTO.Type.INFO_LAYER_BASIC -> {
                    context?.deserialize<LoggedInInfoLayerDTO>(json, BasicTypeToken().type)
                }
                LoggedInInfoLayerDTO.Type.INFO_LAYER_WITH_ACTIONS -> {
                    context?.deserialize<LoggedInInfoLayerDTO>(json, WithActionsTypeToken().type)
                }
                LoggedInInfoLayerDTO.Type.INFO_LAYER_WITH_BULLET -> {
                    context?.deserialize<LoggedInInfoLayerDTO>(json, WithBulletListTypeToken().type)
                }
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }
}
