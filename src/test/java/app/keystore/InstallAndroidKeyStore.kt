/*
 * Test hook for the stand-in of the Android Keystore (stubs.keystore), which Robolectric lacks: Robolectric runs
 * this plugin (listed in META-INF/services) inside its sandbox as it sets up each test's application, so the
 * provider is loaded with the sandbox's android classes, installed for every test and emptied like app data.
 */
package app.keystore

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.keystore.AndroidKeyStoreProvider

class InstallAndroidKeyStore : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreProvider.install()
        AndroidKeyStoreProvider.reset()
    }
}
