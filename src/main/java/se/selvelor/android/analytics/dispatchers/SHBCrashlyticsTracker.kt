package se.selvelor.android.analytics.dispatchers

/**
 * Tracker which logs exceptions to Firebase Crashlytics.
 */

class SHBCrashlyticsTracker : SHBCrashlyticsDispatcher
