package se.selvelor.android.analytics

import com.google.gson.JsonObject

/**
 * Container class for a single analytics event that is not type checked.
 *
 * The event either comes from MOBI as a JSON object with category, action and label,
 * or from the old string based analytics events.
 */
internal class SHBAnalyticsUnsafeEvent {
    val category: String
    val action: String
    val label: String

    /**
     * Constructor for a MOBI analytics event.
     */
    internal constructor(iSolemnlySwearThatThisJSONWasSentByMOBI: JsonObject) {
        // All three keys must be present or an IllegalArgumentException is thrown; a key whose
        // value is JSON null still passes this check.
        require(
            iSolemnlySwearThatThisJSONWasSentByMOBI.has("category") &&
                    iSolemnlySwearThatThisJSONWasSentByMOBI.has("action") &&
                    iSolemnlySwearThatThisJSONWasSentByMOBI.has("label")
        ) {
            "Invalid analytics JSON object, lacking category, action or label!"
        }
        this.category = iSolemnlySwearThatThisJSONWasSentByMOBI.get("category")?.takeIf { !it.isJsonNull }?.asString ?: ""
        this.action = iSolemnlySwearThatThisJSONWasSentByMOBI.get("action")?.takeIf { !it.isJsonNull }?.asString ?: ""
        this.label = iSolemnlySwearThatThisJSONWasSentByMOBI.get("label")?.takeIf { !it.isJsonNull }?.asString ?: ""
    }

    /**
     * Constructor for the old string based analytics events.
     */
    internal constructor(category: String?, action: String?, label: String?) {
        // Null parts become empty strings, so send() always forwards three non-null values.
        this.category = category ?: ""
        this.action = action ?: ""
        this.label = label ?: ""
    }

    /**
     * Send this event to analytics.
     */
    fun send() {
        SHBAnalyticsTracker.sendTypeUnsafeEvent(category, action, label)
    }
}
