/*
 * Each constant carries the dotted key reported for it, with scr. keys for screens and int. keys
 * for interactions, and the on/off pairs report a notifications setting switched each way.
 */
package analytics

/**
 * Ids of the app's own screens and interactions, recorded through the analytics database's AnalyticsId.
 */
enum class AnalyticsId(private val value: String) : se.selvelor.android.analytics.database.AnalyticsId {
    BRANCHES_AND_ATMS("scr.branches-and-atms"),
    INFO_LAYER_ABROAD("scr.info-layer.abroad"),
    INFO_LAYER_CHAT("scr.info-layer.chat"),
    INFO_LAYER_SAMSUNG_PAY("scr.info-layer.samsung-pay"),
    SETTINGS_NOTIFICATIONS_INVOICE_ON("int.settings.notifications.e-invoice.on"),
    SETTINGS_NOTIFICATIONS_INVOICE_OFF("int.settings.notifications.e-invoice.off"),
    SETTINGS_NOTIFICATIONS_SURCHARGE_ON("int.settings.notifications.currency-surcharge.on"),
    SETTINGS_NOTIFICATIONS_SURCHARGE_OFF("int.settings.notifications.currency-surcharge.off");

    /**
     * This is the shared interface's accessor, so code holding that interface gets this constant's
     * key string.
     */
    override fun getValue(): String = value
}
