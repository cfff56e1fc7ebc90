/*
 * Stand-in for the Android Keystore, which Robolectric lacks: its RSA and EC KeyPairGenerator. It takes a
 * KeyGenParameterSpec, generates the pair with the JDK's own generator, makes the self-signed certificate the spec
 * describes and keeps both in the in-memory AndroidKeyStore under the spec's alias.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;

public final class AndroidKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    private final String algorithm;
    private final int defaultSize;
    private KeyGenParameterSpec spec;
    private SecureRandom random;

    AndroidKeyPairGeneratorSpi(String algorithm, int defaultSize) {
        this.algorithm = algorithm;
        this.defaultSize = defaultSize;
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new InvalidParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec, not " + params);
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("Not initialized with a KeyGenParameterSpec");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            SecureRandom rnd = random != null ? random : new SecureRandom();
            if (spec.getAlgorithmParameterSpec() != null) {
                generator.initialize(spec.getAlgorithmParameterSpec(), rnd);
            } else {
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : defaultSize, rnd);
            }
            // The spec's purposes, digests, paddings and user-authentication settings are read
            // nowhere, so the pair works for any operation and its private key exposes its
            // encoding, unlike keys from Android's keystore, which refuse uses the spec did not
            // authorise and give no encoding.
            KeyPair pair = generator.generateKeyPair();
            Certificate cert = SelfSignedCertificate.create(pair, spec.getCertificateSubject(),
                    spec.getCertificateSerialNumber(), spec.getCertificateNotBefore(), spec.getCertificateNotAfter());
            AndroidKeyStoreSpi.put(spec.getKeystoreAlias(),
                    new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {cert}));
            return pair;
        } catch (GeneralSecurityException e) {
            throw new ProviderException("Failed to generate key pair " + spec.getKeystoreAlias(), e);
        }
    }
}
