/*
 * Holds analytics configuration fields, each nullable and defaulting to null, so any value left
 * out stays null.
 */
package se.selvelor.android.analytics.domain

import androidx.annotation.Keep

@Keep
data class SHBAnalyticsConfigDTO(
    val gaTrackingID: String? = null,
    val gaExceptions: Boolean? = null,
    var gaScreenTracking: Boolean? = null,
    val gaSampleRate: String? = null,
    val shbMarket: String? = null,
    val shbCustomerType: String? = null,
    val shbAgreementType: String? = null,
    val shbClearingNo: String? = null,
    val shbLoggedIn: String? = null,
    val shbGroup: String? = null,
    val blacklist: List<String>? = null
)
