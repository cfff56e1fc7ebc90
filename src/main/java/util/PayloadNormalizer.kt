package util

import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/** Brings a stored analytics payload to compact JSON text; text that is not JSON is returned as it is. */
object PayloadNormalizer {
    fun normalize(payload: String): String =
        try {
            JsonParser.parseString(payload).let { if (it.isJsonObject || it.isJsonArray) it.toString() else payload }
        } catch (e: JsonParseException) {
            payload
        }
}
