/*
 * Maps each content-analytics constant to a fixed identifier string. getValue returns that string
 * so any AnalyticsId consumer can read it.
 */
package se.selvelor.android.analytics

import se.selvelor.android.analytics.database.AnalyticsId

enum class Content(private val value: String) : AnalyticsId {
    BXID_STOP_AGE("con.bankid.bxupgrade.stop.customer-age"),
    BXID_STOP_AGREEMENT_AGE("con.bankid.bxupgrade.stop.agreement-age"),
    BXID_STOP_ID_AGE("con.bankid.bxupgrade.stop.selvelor-id-age"),
    BXID_STOP_REGISTER_ID("con.bankid.bxupgrade.stop.registered-id");

    override fun getValue(): String {
        return this.value
    }

}
