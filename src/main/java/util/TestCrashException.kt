package util

/** Thrown on purpose from the developer menu to test crash reporting. */
class TestCrashException : RuntimeException("Test crash from the developer menu")
