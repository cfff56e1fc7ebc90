/*
 * Holds one shared Gson set up with the domain type adapters and pretty printing, and small
 * helpers built on it. The helpers catch parse failures through runCatching. fromJson and
 * parseResult return null when parsing fails, and prettyPrint hands back its input.
 */
package app.common

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.selvelor.android.resources.domain.AlertActionDTOTypeFactory
import com.selvelor.android.resources.domain.ButtonValidationDTOTypeFactory
import com.selvelor.android.resources.domain.ComponentDTOAdapterFactory
import com.selvelor.android.resources.domain.Content2RowDTOTypeFactory
import com.selvelor.android.resources.domain.LabelValueClassTypeAdapter
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTOTypeFactory
import com.selvelor.android.resources.domain.MobiTypedValueDTOAdapterFactory
import com.selvelor.android.resources.domain.ShortTextValidationDTOTypeFactory
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDTO
import com.selvelor.android.resources.infolayer.domain.LoggedInInfoLayerDeserializer
import app.rest.error.HttpStatusException
import app.rest.error.RestException

object Json {

    /**
     * Every helper below parses through this instance, so an adapter registered here applies to
     * all of them.
     */
    val gson: Gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<LabelValueDTO>() {}.type, LabelValueClassTypeAdapter())
            .registerTypeAdapterFactory(ComponentDTOAdapterFactory.adapter)
            .registerTypeAdapterFactory(MobiTypedValueDTOAdapterFactory.adapter)
            .registerTypeAdapterFactory(MobiTypedLabelValueDTOTypeFactory.mobiTypedLabelValueDTOTypeFactory)
            .registerTypeAdapterFactory(ShortTextValidationDTOTypeFactory.validationDTOTypeFactory)
            .registerTypeAdapterFactory(AlertActionDTOTypeFactory.alertActionDTOTypeFactory)
            .registerTypeAdapterFactory(ButtonValidationDTOTypeFactory.validationDTOTypeFactory)
            .registerTypeAdapterFactory(Content2RowDTOTypeFactory.componentDTOTypeFactory)
            .registerTypeAdapter(LoggedInInfoLayerDTO::class.java, LoggedInInfoLayerDeserializer())
            .setPrettyPrinting()
            .create()

    /**
     * Created on the first prettyPrint call that has non-empty input.
     */
    private val parser by lazy { JsonParser() }

    /**
     * Returns a reformatted copy of a JSON object string. Null or empty input comes back
     * unchanged. So does a top-level array, because asJsonObject throws on it, and so does text
     * that fails to parse.
     */
    fun prettyPrint(json: String?): String? {
        val input = if (json.isNullOrEmpty()) {
            null
        } else {
            json
        }

        return runCatching {
            input?.let { gson.toJson(parser.parse(it).asJsonObject) } ?: null
        }.getOrNull() ?: json
    }


    /**
     * Returns null instead of throwing when Gson fails to parse the string as clazz.
     */
    fun <T> fromJson(jsonString: String, clazz: Class<T>): T? =
            runCatching { gson.fromJson(jsonString, clazz) }.getOrNull()

    /**
     * Parses the body of an HttpStatusException as clazz. A null error, any other error type, or a
     * body that Gson rejects gives null.
     */
    fun <T> parseResult(error: RestException?, clazz: Class<T>): T? {
        return if (error !is HttpStatusException) null
        else {
            runCatching { gson.fromJson(error.body, clazz) }.getOrNull()
        }
    }
}
