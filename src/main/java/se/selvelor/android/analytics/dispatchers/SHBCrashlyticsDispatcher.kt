/*
 * Default methods forward log messages and non-fatal exceptions to FirebaseCrashlytics, so an
 * implementer needs no code of its own. Any Throwable from Crashlytics is swallowed.
 */
package se.selvelor.android.analytics.dispatchers

import com.google.firebase.crashlytics.FirebaseCrashlytics

interface SHBCrashlyticsDispatcher {
    fun <T> logCustomMessageToCrashlytics(message: String, clazz: Class<T>? = null) {
        try {
            // With a class the message becomes "Name :  message", which has two spaces because of
            // the separator; without a class it starts with one space.
            val claz = clazz?.let { "${it.simpleName} : " } ?: ""
            FirebaseCrashlytics.getInstance().log("$claz $message")
        } catch (ignored: Throwable) {
        }
    }

    fun logNonFatalException(nonFatalException: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(nonFatalException)
        } catch (ignored: Throwable) {
        }
    }
}
