package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Form data of a given type, keyed by form id.
 */
@Keep
data class GeneralFormData(val type: String,
                           val formId: String,
                           var data: Map<String, String>?) {

    companion object {
        const val FORM_DATA_TYPE = "FORM_DATA"
    }

    /**
     * Always tags the data with FORM_DATA_TYPE; other types need the primary constructor.
     */
    constructor(formId: String, map: Map<String, String>?) : this(FORM_DATA_TYPE, formId, map)
}
