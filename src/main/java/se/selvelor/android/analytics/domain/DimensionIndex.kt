/*
 * Maps each named analytics dimension to a fixed integer index, read through value().
 */
package se.selvelor.android.analytics.domain

/**
 * Indices are neither contiguous nor in declaration order; for example, no entry uses 24, and
 * DarkMode's 37 follows NotificationsTypeActivated's 46.
 */
enum class DimensionIndex(val rawValue: Int) {
    Market(1),
    ClearingNbr(2),
    Region(3),
    ExAppName(4),
    ExAppWarning(5),
    ExPublicPage(6),
    AgreementType(7),
    CustomerType(8),
    LoggedIn(9),
    ExINat(10),
    ExSelectedBranch(11),
    ExComponentID(12),
    ExVideoDuration(13),
    DeviceModel(14),
    ScreenReaderEnabled(15),
    AccessibilityFeatures(16),
    LoginMethod(17),
    Group(18),
    ExperimentName(19),
    ExperimentVariant(20),
    NavigationStyle(21),
    MenuSortOrder(22),
    StartpageAccounts(23),
    StartpageCards(25),
    ShortcutTransfer(26),
    ShortcutPayment(27),
    ShortcutScanOCR(28),
    ShortcutScanQR(29),
    Language(30),
    PrivateBanking(32),
    ShortcutMySubscriptions(33),
    ShortcutSmartBusiness(34),
    NotificationsEnabled(35),
    NotificationsTypeActivated(46),
    DarkMode(37),
    QuickBalance(41),
    Promotion(48);

    /**
     * Returns rawValue unchanged, matching the accessor style of AnalyticsProperties, though this
     * enum does not implement it.
     */
    fun value(): Int = rawValue

    companion object {
        const val DIMENSION_NO_LONGER_USED = "Dimension no longer in use and not to be used for something else in the future"
    }
}
