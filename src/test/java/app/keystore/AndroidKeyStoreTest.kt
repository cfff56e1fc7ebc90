/*
 * The app's keystore users running on the stand-in of the Android Keystore (stubs.keystore), which Robolectric
 * lacks: EncryptedPreference through androidx.security.crypto and Tink, and SecureRestClient's key pairs.
 */
package app.keystore

import android.app.Application
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.security.crypto.MasterKeys
import app.rest.DefaultRestClientFactory
import app.rest.RestClient
import app.rest.cache.RestCache
import com.google.crypto.tink.proto.EncryptedKeyset
import com.google.crypto.tink.subtle.Hex
import com.google.gson.Gson
import com.selvelor.android.resources.utils.EncryptedPreference
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import quavalix.RestTrustConfiguration

/**
 * Runs with the plain Application class instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidKeyStoreTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * The keystore provider that the InstallAndroidKeyStore plugin installs for each test;
     * load(null) is the usual way to open an AndroidKeyStore.
     */
    private val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    @Test
    fun encryptedPreferenceKeepsItsKeysetUnderTheKeystoreMasterKey() {
        EncryptedPreference(context).putObject(EncryptedPreference.Key.TFA_USER_ID, EncryptedPreference.StringValue("19121212-1212"))
        // A second instance reads the value back, so the round trip goes through the stored
        // preferences and not through the first object.
        val read = EncryptedPreference(context).getObject(EncryptedPreference.Key.TFA_USER_ID, EncryptedPreference.StringValue::class.java)
        assertEquals("19121212-1212", read?.value)

        // Tink sealed the value keyset with the keystore's AES-GCM master key (IV, then ciphertext and tag).
        val masterKey = keyStore.getKey(MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), null)
        val stored = context.getSharedPreferences("app_encrypted_preference", Context.MODE_PRIVATE)
            .getString("__androidx_security_crypto_encrypted_prefs_value_keyset__", null)
        // The preference holds the keyset hex-encoded as an EncryptedKeyset proto; its
        // encryptedKeyset field is the sealed bytes.
        val sealed = EncryptedKeyset.parseFrom(Hex.decode(stored)).encryptedKeyset.toByteArray()
        Cipher.getInstance("AES/GCM/NoPadding").run {
            // A 128-bit tag and a 12-byte IV taken from the start of the sealed bytes.
            init(Cipher.DECRYPT_MODE, masterKey, GCMParameterSpec(128, sealed, 0, 12))
            // Decrypting the rest throws on a tag mismatch, so the test passes only if the
            // keystore key sealed the keyset.
            doFinal(sealed, 12, sealed.size - 12)
        }
    }

    @Test
    fun secureRestClientGeneratesItsKeyPairsInTheKeystore() {
        // Builds a real REST client from the factory so the key handling under test is the app's
        // own.
        val factory = DefaultRestClientFactory(context, "1", "test", Locale.US, Gson(), RestTrustConfiguration(), RestCache())
        val client = factory.createWrapper(factory.createRestClient() as RestClient)
        // The server key is made in the keystore so its certificate can be read back and handed to
        // the client.
        val serverKek = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").run {
            initialize(KeyGenParameterSpec.Builder("server-kek", KeyProperties.PURPOSE_ENCRYPT).build())
            generateKeyPair()
        }
        client.setKeyAliases(keyStore.getCertificate("server-kek") as X509Certificate, "req-sign", "resp-kek", "req-kek")
        // resetKeys creates the request-signing and response key pairs under the aliases set just
        // before.
        client.resetKeys()

        val signCert = keyStore.getCertificate("req-sign") as X509Certificate
        signCert.verify(signCert.publicKey) // self-signed
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(keyStore.getKey("req-sign", null) as PrivateKey); update(byteArrayOf(1, 2, 3)); sign()
        }
        // The request-signing key must sign and verify a small payload with SHA256withRSA.
        assertTrue(Signature.getInstance("SHA256withRSA").run { initVerify(signCert); update(byteArrayOf(1, 2, 3)); verify(signature) })
        val oaep = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
        val sealed = Cipher.getInstance(oaep).run { init(Cipher.ENCRYPT_MODE, keyStore.getCertificate("resp-kek")); doFinal(byteArrayOf(4, 5)) }
        val respKey = (keyStore.getEntry("resp-kek", null) as KeyStore.PrivateKeyEntry).privateKey
        // An RSA-OAEP round trip through the response key's certificate and private key gives back
        // the same two bytes.
        assertArrayEquals(byteArrayOf(4, 5), Cipher.getInstance(oaep).run { init(Cipher.DECRYPT_MODE, respKey); doFinal(sealed) })
        // Setting up the client must leave the server key's certificate unchanged.
        assertEquals(serverKek.public, keyStore.getCertificate("server-kek").publicKey)
        assertFalse(keyStore.containsAlias("req-kek")) // only filled in by a key exchange
    }
}
