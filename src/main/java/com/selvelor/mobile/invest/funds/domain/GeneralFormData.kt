/*
 * Holds a form's id and mutable field values, tagged with a type string; the two-argument
 * constructor sets that type to FORM_DATA_TYPE.
 */
package com.selvelor.mobile.invest.funds.domain

import androidx.annotation.Keep

@Keep
data class GeneralFormData(
    val type: String,
    val formId: String,
    var data: MutableMap<String, String>?
) {
    constructor(formId: String, data: MutableMap<String, String>?) : this(FORM_DATA_TYPE, formId, data)

    companion object {
        const val FORM_DATA_TYPE = "FORM_DATA"
    }
}
