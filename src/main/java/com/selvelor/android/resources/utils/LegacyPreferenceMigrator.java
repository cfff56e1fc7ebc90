/*
 * Moves two values from an older preference store into EncryptedPreference. init loads the
 * AndroidKeyStore and opens the "pnr-store" preferences, then migrate walks every stored key. Each
 * known key is read, RSA-decrypted with the keystore entry whose alias equals the preference key,
 * written to its new EncryptedPreference key and then removed from the old store. Both fields are
 * set by init and must be in place before any private method runs, and instances come only from
 * getInstance.
 */
package com.selvelor.android.resources.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.selvelor.android.resources.SHBApplicationBase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import se.selvelor.android.analytics.SHBAnalyticsTracker;

import android.text.TextUtils;

@Deprecated
public final class LegacyPreferenceMigrator {

    SharedPreferences prefs = null;
    KeyStore keyStore = null;

    /**
     * Decrypts a Base64 value with the private key stored under prefKey, reads the cipher stream
     * byte by byte and decodes the result as UTF-8. Any failure, including a missing keystore
     * entry or bad Base64, yields defValue.
     */
    private String decrypt(String prefKey, String backupValue, String defValue) {
        KeyStore.PrivateKeyEntry key = null;

        try {
            // The preference key doubles as the keystore alias, so each legacy value has its own
            // keystore entry.
            key = (KeyStore.PrivateKeyEntry) keyStore.getEntry(prefKey, null);
            Cipher outCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            outCipher.init(Cipher.DECRYPT_MODE, key.getPrivateKey());
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream(Base64.decode(backupValue, Base64.DEFAULT)), outCipher);
            // The plaintext length is not known up front, so bytes are collected in a list and
            // copied into an array once the stream ends.
            ArrayList<Byte> values = new ArrayList<Byte>();
            int nextByte;
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }

            byte[] bytes = new byte[values.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = values.get(i).byteValue();
            }

            return new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
        } catch (Exception ioe) {
            return defValue;
        }
    }

    /**
     * Returns defValue for an empty key or when the stored string is missing or empty, so only
     * non-empty values reach decrypt.
     */
    private String getDecryptedValue(String prefKey, String defValue) {
        if (TextUtils.isEmpty(prefKey)) {
            return defValue;
        }
        String backupValue = prefs.getString(prefKey, defValue);
        if (!TextUtils.isEmpty(backupValue)) {
            return decrypt(prefKey, backupValue, defValue);
        }
        return defValue;
    }

    /**
     * Every key in the old store is visited. The two known keys are migrated, and any other key is
     * reported to analytics as a non-fatal exception, not migrated and left in place.
     */
    private void migrate(final Context context) {
        final EncryptedPreference enc = new EncryptedPreference(context);
        final Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            switch (key) {
                case "secure-personal-id":
                    migrateKey(enc, key, EncryptedPreference.Key.TFA_USER_ID);
                    break;
                case "secure-session-personal-id":
                    migrateKey(enc, key, EncryptedPreference.Key.TFA_SESSION_USER_ID);
                    break;
                default:
                    SHBAnalyticsTracker.sendNonFatalException(new Exception("Unknown key: '" + key + "'"));
            }
        }
    }

    /**
     * The legacy entry is removed only after a non-empty decrypted value was written, so a value
     * that fails to decrypt stays in the old store and is attempted again whenever init runs
     * again.
     */
    private void migrateKey(EncryptedPreference enc, String keyFrom, EncryptedPreference.Key keyTo) {
        String decrypted = getDecryptedValue(keyFrom, "");
        if(! TextUtils.isEmpty(decrypted)) {
            enc.putObject(keyTo, new EncryptedPreference.StringValue(decrypted));
            removeLegacyPref(keyFrom);
        }
    }

    private void removeLegacyPref(String keyFrom) {
        if(TextUtils.isEmpty(keyFrom)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(keyFrom);
        editor.apply();
    }

    /**
     * A null application leaves both fields unset and migrates nothing; otherwise keystore or
     * storage failures from loading propagate to the caller.
     */
    public void init(final SHBApplicationBase application) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (application == null) {
            return;
        }
        // An AndroidKeyStore must be loaded with load(null) before entries can be read from it.
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        /* Open a shared preferences store named pnr-store */
        prefs = application.getSharedPreferences("pnr-store", Context.MODE_PRIVATE);
        migrate(application);
    }

    /**
     * Holder idiom: the single instance is built on the first call to getInstance, and JVM class
     * initialisation guarantees it is built once.
     */
    private static class SingletonHolder {
        public static final LegacyPreferenceMigrator INSTANCE = new LegacyPreferenceMigrator();
    }

    public static LegacyPreferenceMigrator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LegacyPreferenceMigrator() {
    }
}
