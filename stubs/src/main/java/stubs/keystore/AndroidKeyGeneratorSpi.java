/*
 * Stand-in for the Android Keystore, which Robolectric lacks: its AES KeyGenerator (as Tink asks of it for
 * androidx.security.crypto's master key). It takes a KeyGenParameterSpec, generates the key with the JDK's own
 * generator and keeps it in the in-memory AndroidKeyStore under the spec's alias.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyGeneratorSpi extends KeyGeneratorSpi {
    private final String algorithm;
    private final int defaultSize;
    private KeyGenParameterSpec spec;
    private SecureRandom random;

    AndroidKeyGeneratorSpi(String algorithm, int defaultSize) {
        this.algorithm = algorithm;
        this.defaultSize = defaultSize;
    }

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec, not " + params);
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random;
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized with a KeyGenParameterSpec");
        }
        try {
            // Only the spec's alias and key size are read, so purposes, block modes, paddings and
            // authentication rules are not enforced on this key as Android's keystore enforces
            // them, and the returned key's material is readable.
            KeyGenerator generator = KeyGenerator.getInstance(algorithm);
            int size = spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize;
            generator.init(size, random != null ? random : new SecureRandom());
            SecretKey key = generator.generateKey();
            AndroidKeyStoreSpi.put(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(key));
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new ProviderException(e);
        }
    }
}
