package compat

import factory.BaseFactory
import app.random.ThreadLocalRandomProvider
import strategy.Strategy

/**
 * Factory providing access to strategies depending on the Android platform.
 */
open class VersionAwareFactory : BaseFactory() {

    /**
     * An unknown SDK level counts as new enough, so the newer strategy is chosen.
     */
    private fun isSdkAtLeast(targetSdk: Int): Boolean {
        val sdk = BuildVersion.sdkVersion
        return sdk == null || sdk >= targetSdk
    }
    
    /**
     * For example, SDK 34 gives ThreadLocalRandomProvider, SDK 33 the base strategy.
     */
    override fun createStrategy(): Strategy =
        if (isSdkAtLeast(34)) {
            ThreadLocalRandomProvider()
        } else {
            super.createStrategy()
        }

    /**
     * Read once, on first access to sdkVersion.
     */
    private object BuildVersion {
        // SDK level read by reflection; null when unavailable or not positive
        val sdkVersion: Int? = runCatching {
            // Off Android this class is absent; runCatching turns the exception into null.
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT").get(null)
            sdkIntField as? Int
        }.getOrNull().takeIf { it != null && it > 0 }
    }
}
