/*
 * Gives each tracked user interaction a fixed identifier string, which getValue returns unchanged
 * for AnalyticsId consumers.
 */
package se.selvelor.android.analytics

import se.selvelor.android.analytics.database.AnalyticsId

enum class Interaction(private val value: String) : AnalyticsId {
    BANKID_LOGIN_BUTTON("int.startpage.login-bankid.button"),
    PIN_LOGIN_BUTTON("int.startpage.login-pin.button"),
    SHOW_QUICK_BALANCE("int.show-balance");

    override fun getValue(): String {
        return this.value
    }

}
