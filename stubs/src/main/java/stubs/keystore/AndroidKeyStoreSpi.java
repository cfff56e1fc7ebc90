/*
 * Stand-in for the Android Keystore, which Robolectric lacks: the "AndroidKeyStore" KeyStore, keeping entries by
 * alias in memory for the whole process (private keys with their self-signed certificate chain, secret keys and
 * trusted certificates). load(null) is all it needs; it cannot be stored.
 */
package stubs.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreSpi extends KeyStoreSpi {
    /**
     * Static, so every KeyStore instance in this class loader shares one map, which is emptied by
     * reset and lost when the JVM ends, whereas the Android Keystore keeps keys across app
     * restarts.
     */
    static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();
    private static final Map<String, Date> DATES = new ConcurrentHashMap<>();

    static void put(String alias, KeyStore.Entry entry) {
        ENTRIES.put(alias, entry);
        DATES.put(alias, new Date());
    }

    @Override
    public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
        return ENTRIES.get(alias);
    }

    /** Any protection (Android passes KeyProtection) is accepted and ignored. */
    @Override
    public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
            throws KeyStoreException {
        if (!(entry instanceof KeyStore.PrivateKeyEntry || entry instanceof KeyStore.SecretKeyEntry
                || entry instanceof KeyStore.TrustedCertificateEntry)) {
            throw new KeyStoreException("Unsupported entry: " + entry);
        }
        put(alias, entry);
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        // Returns the stored JDK key object itself, whose getEncoded exposes the key material, and
        // ignores the password; Android's keystore instead hands back a key object whose
        // getEncoded gives null.
        KeyStore.Entry entry = ENTRIES.get(alias);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }
        return entry instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) entry).getSecretKey() : null;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificateChain() : null;
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        if (entry instanceof KeyStore.TrustedCertificateEntry) {
            return ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate();
        }
        return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificate() : null;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        return DATES.get(alias);
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
        if (key instanceof PrivateKey && chain != null && chain.length > 0) {
            put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        } else if (key instanceof SecretKey) {
            put(alias, new KeyStore.SecretKeyEntry((SecretKey) key));
        } else {
            throw new KeyStoreException("Unsupported key (a private key needs its certificate chain): " + key);
        }
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
        throw new KeyStoreException("Encoded key entries are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        put(alias, new KeyStore.TrustedCertificateEntry(cert));
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
        DATES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        return entry instanceof KeyStore.PrivateKeyEntry || entry instanceof KeyStore.SecretKeyEntry;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return ENTRIES.get(alias) instanceof KeyStore.TrustedCertificateEntry;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (String alias : ENTRIES.keySet()) {
            if (cert.equals(engineGetCertificate(alias))) {
                return alias;
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("AndroidKeyStore cannot be stored");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("AndroidKeyStore loads from no stream; use load(null)");
        }
    }

    @Override
    public void engineLoad(KeyStore.LoadStoreParameter param) {
    }
}
