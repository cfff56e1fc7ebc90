/*
 * Holds one analytics event as a category, an action and a label string. It is built either from
 * typed values or from a JSON object, and send hands it to SHBAnalyticsTracker. The typed
 * constructors accept any label, including an empty one. The JSON constructor throws on missing
 * keys, empty strings, or unknown category or action names. Fields are val, so a built event never
 * changes.
 */
package se.selvelor.android.analytics

import android.annotation.SuppressLint

import com.google.gson.JsonObject

class SHBAnalyticsEvent {

    private val action: SHBAnalyticsEventAction
    private val category: SHBAnalyticsEventCategory
    /**
     * The label is always stored as a string; the enum-label constructor keeps only its rawValue.
     */
    private val label: String

    @SuppressLint("DefaultLocale")
    constructor(
        category: SHBAnalyticsEventCategory,
        action: SHBAnalyticsEventAction,
        label: String
    ) {
        this.category = category
        this.action = action
        this.label = label
    }

    @SuppressLint("DefaultLocale")
    constructor(
        category: SHBAnalyticsEventCategory,
        action: SHBAnalyticsEventAction,
        label: SHBAnalyticsEventLabel
    ) {
        this.category = category
        this.action = action
        this.label = label.rawValue
    }

    @SuppressLint("DefaultLocale")
    constructor(json: JsonObject) {
        // A missing key throws IllegalArgumentException, while every later failure in this
        // constructor throws IllegalStateException.
        if (!json.has(SHBAnalyticsEvent.CATEGORY) || !json.has(SHBAnalyticsEvent.ACTION) || !json.has(
                SHBAnalyticsEvent.LABEL
            )
        ) {
            throw IllegalArgumentException(
                "Invalid analytics JSON object, lacking category, action or label!"
            )
        } else {
            // The elvis branch covers only a null element from the lookup; a present value must
            // also convert through asString.
            val categoryStr = json[SHBAnalyticsEvent.CATEGORY]?.asString
                ?: throw java.lang.IllegalStateException("Invalid analytics JSON object, invalid category ")
            val actionStr = json[SHBAnalyticsEvent.ACTION]?.asString
                ?: throw java.lang.IllegalStateException("Invalid analytics JSON object, invalid action")
            val labelStr = json[SHBAnalyticsEvent.LABEL]?.asString
                ?: throw java.lang.IllegalStateException("Invalid analytics JSON object, invalid label")
            // For example, {category:"x", action:"", label:"y"} passes the key check, fails this
            // test and reaches the final throw.
            if (categoryStr.isNotEmpty() && actionStr.isNotEmpty() && labelStr.isNotEmpty()) {
                // fromValue returning null for an unrecognised name becomes an exception, so only
                // known categories and actions are accepted.
                category = SHBAnalyticsEventCategory.fromValue(categoryStr)
                    ?: throw java.lang.IllegalStateException("Invalid analytics JSON object, invalid category")
                action = SHBAnalyticsEventAction.fromValue(actionStr)
                    ?: throw java.lang.IllegalStateException("Invalid analytics JSON object, invalid action")
                label = labelStr
                // Returning early skips the throw below. All three fields are assigned only on
                // this path.
                return
            }
            throw java.lang.IllegalStateException("Invalid analytics JSON object. Property without data")
        }
    }

    fun getAction(): SHBAnalyticsEventAction {
        return this.action
    }

    fun getCategory(): SHBAnalyticsEventCategory {
        return this.category
    }

    fun getLabel(): String {
        return this.label
    }

    /**
     * Passes the stored values to SHBAnalyticsTracker.sendEvent, with the label going as rawLable.
     * The event keeps no record that it was sent.
     */
    fun send() {
        SHBAnalyticsTracker.sendEvent(
            category = getCategory(),
            action = getAction(),
            rawLable = getLabel()
        )
    }

    /**
     * These are the keys the JSON constructor looks up; a payload must use exactly these
     * lower-case names.
     */
    companion object {
        private const val ACTION = "action"
        private const val CATEGORY = "category"
        private const val LABEL = "label"
    }
}
