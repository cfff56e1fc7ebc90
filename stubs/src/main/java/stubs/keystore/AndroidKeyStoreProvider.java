/*
 * Stand-in for the Android Keystore (the "AndroidKeyStore" JCA provider of android.security.keystore), which
 * Robolectric lacks: a provider of that name whose key store, key pair generators (RSA, EC) and key generator
 * (AES) keep their keys in memory, as ordinary JDK key objects usable with the JDK's Cipher and Signature.
 * install() adds it to the JVM's providers.
 */
package stubs.keystore;

import java.security.Provider;
import java.security.Security;
import java.util.function.Supplier;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "In-memory stand-in for the Android Keystore");
        service("KeyStore", NAME, AndroidKeyStoreSpi::new);
        service("KeyPairGenerator", "RSA", () -> new AndroidKeyPairGeneratorSpi("RSA", 2048));
        service("KeyPairGenerator", "EC", () -> new AndroidKeyPairGeneratorSpi("EC", 256));
        service("KeyGenerator", "AES", () -> new AndroidKeyGeneratorSpi("AES", 128));
    }

    private void service(String type, String algorithm, Supplier<Object> factory) {
        putService(new Service(this, type, algorithm, getClass().getName() + "$" + type, null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return factory.get();
            }
        });
    }

    /**
     * Appends the provider (last, as on Android, so plain getInstance("RSA") still reaches the JDK's own). Idempotent.
     * A provider of this name from another class loader (another Robolectric sandbox, whose android classes differ)
     * is replaced.
     */
    public static synchronized void install() {
        Provider present = Security.getProvider(NAME);
        if (present instanceof AndroidKeyStoreProvider) {
            return;
        }
        if (present != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    /** Empties the key store, as clearing the app's data does on a device. */
    public static void reset() {
        AndroidKeyStoreSpi.ENTRIES.clear();
    }
}
