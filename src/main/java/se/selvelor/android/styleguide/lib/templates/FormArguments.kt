package se.selvelor.android.styleguide.lib.templates

/**
 * Static [HashMap] with arguments for form-activity and form-graph-destinations
 */
object FormArguments : HashMap<FormArguments.ArgumentKey, Any>() {

    /**
     * **DO NOT USE: for internal use only**
     */
    enum class ArgumentKey {
        TITLE,
        STEP_INDICATOR,
        GRAPH_RES_ID,
        PARCELABLE
    }

    /**
     * Throws if TITLE is absent or not a String, so the map must be filled before use.
     */
    fun getTitle(): String {
        return get(ArgumentKey.TITLE) as String
    }

    /**
     * first is the number of steps and second the starting step, as the form activity reads them.
     */
    fun getStepIndicator(): Pair<Int, Int> {
        @Suppress("UNCHECKED_CAST")
        return get(ArgumentKey.STEP_INDICATOR) as Pair<Int, Int>
    }

    /**
     * **DO NOT USE: for internal use only**
     */
    fun getGraphResId(): Int {
        // Throws if GRAPH_RES_ID is absent or not an Int.
        return get(ArgumentKey.GRAPH_RES_ID) as Int
    }

}
