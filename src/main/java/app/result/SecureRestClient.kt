/*
 * Sends REST calls whose bodies are signed with a device RSA key and then encrypted to a server
 * RSA certificate, and decrypts the server's JWE replies with a second device key; all keys live
 * in the Android keystore. Setup runs in order: setKeyAliases supplies the server certificate and
 * three aliases, then startKeyExchange creates the two device key pairs if they are missing and
 * posts their certificates, encrypted, to the server. A valid reply stores the server's
 * request-encryption certificate under the third alias. Only when all three entries exist do get,
 * asyncPost, asyncPut and asyncDelete proceed through executeRequest, which adds a signed
 * per-request protection header, encrypts POST and PUT bodies and hands the call to the delegate.
 * Replies return through handleResponse, which decrypts success and HTTP-error bodies before
 * giving a typed Result to the caller's listener.
 */
package app.result

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import app.rest.cache.RestCache
import app.encoding.CertificateDecoder
import headers.HeaderName
import headers.HeaderValue
import headers.StringMap
import app.jwe.RsaOaepDecrypter
import app.jwe.RsaOaepEncrypter
import app.rest.AbstractRestClient
import app.rest.RestClientDelegate
import app.rest.error.HttpStatusException
import app.rest.error.RestErrorException
import app.rest.error.RestErrorType
import app.rest.error.RestException
import app.rest.error.Result
import app.rest2.HttpVerb
import app.rest2.JobId
import app.rest2.RestRequest
import app.rest2.RestResponse
import security.certificate.fingerprint
import security.certificate.parseCertificate
import com.google.gson.Gson
import com.nimbusds.jose.jwk.RSAKey
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.UUID
import se.selvelor.android.networklib.secure.domain.JWESerializedFlattenedObjectDTO
import se.selvelor.android.networklib.secure.domain.KeyExchangeRequestDTO
import se.selvelor.android.networklib.secure.domain.KeyExchangeResponseDTO
import se.selvelor.android.networklib.secure.domain.SHBMessageProtectionHeaderDTO
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.RSASSASigner

/**
 * The keystore entries are the only state requests share; key generation, key deletion and the
 * start of the exchange lock on this instance, while requests read the entries without locking.
 */
class SecureRestClient(
    private val delegate: RestClientDelegate,
    private val gson: Gson,
    private val listeners: List<Any>
) : AbstractRestClient() {
    
    /**
     * Opened once per instance, but the entries it holds belong to the Android keystore, so keys
     * made by one instance are found by the next one that uses the same aliases.
     */
    private val keyStore = createAndroidKeyStore()
    /**
     * Assigned by startKeyExchange on each call rather than by setKeyAliases; read later by
     * sendKeyExchangeRequest for both the POST and its tracking record.
     */
    private lateinit var keyExchangeUrl: String
    /**
     * Server certificate whose RSA public key encrypts the key-exchange request and whose
     * fingerprint goes in that JWE header.
     */
    private lateinit var keyAgreementKekCert: X509Certificate
    /**
     * Alias of the device RSA pair that signs both the protection header and every request body.
     */
    private lateinit var reqSIGNKeyPairAlias: String
    /**
     * Alias of the device RSA pair whose private key decrypts the key-exchange reply and every
     * later response body.
     */
    private lateinit var respKEKKeyPairAlias: String
    /**
     * Alias of the server certificate received in the key exchange; its public key encrypts
     * request bodies, and hasKeyPairs treats its presence as the exchange having finished.
     */
    private lateinit var reqKEKPubKeyAlias: String
    
    private fun createAndroidKeyStore(): KeyStore = loadKeyStore("AndroidKeyStore")
    
    /**
     * A KeyStore must be loaded before alias lookups, and the AndroidKeyStore type takes a null
     * parameter for that.
     */
    private fun loadKeyStore(type: String): KeyStore = KeyStore.getInstance(type).apply {
        load(null)
    }
    
    /**
     * Deletes all three entries, the server certificate included, then creates fresh device pairs;
     * hasKeyPairs stays false until a new exchange stores a certificate, so requests throw
     * SECURE_REST_NOT_STARTED meanwhile. It reads the alias fields, so setKeyAliases must have run
     * first or generation throws UninitializedPropertyAccessException.
     */
    fun resetKeys() {
        synchronized(this) {
            deleteKeyPairs()
            regenerateKeyPairs()
        }
    }
    
    @Throws(RestErrorException::class)
    fun startKeyExchange(keyExchangeUrl: String, startListener: (Outcome, String?) -> Unit) {
        this.keyExchangeUrl = keyExchangeUrl
        
        // Because keyExchangeUrl was just assigned, this check in practice tests only the four
        // values that setKeyAliases supplies.
        if (!isConfigured) {
            throw RestErrorException(RestErrorType.SECURE_REST_UNINITIALIZED)
        }
        
        synchronized(this) {
            // If either device pair is missing, both are regenerated, so the two certificates sent
            // come from one generation; pairs that both exist are reused.
            if (!keyStore.containsAlias(reqSIGNKeyPairAlias) || !keyStore.containsAlias(respKEKKeyPairAlias)) {
                regenerateKeyPairs()
            }
            
            // This only posts the request; startListener hears later from the delegate callback,
            // either OK with the server's payload text or FAILED with null.
            requestKeyExchange(startListener)
        }
    }
    
    /**
     * GET is the only verb that honours the caller's cache duration; it sends no body, so nothing
     * is encrypted, but the reply is still decrypted.
     */
    override fun <T> get(
        url: String,
        clazz: Class<T>,
        cacheDuration: RestCache.CacheDuration,
        headers: StringMap?,
        listener: (Result<T>) -> Unit
    ): JobId = executeRequest(url, clazz, cacheDuration, listener, null, HttpVerb.GET, headers)
    
    override fun <T> asyncPost(
        url: String,
        clazz: Class<T>,
        body: Any?,
        headers: StringMap?,
        listener: (Result<T>) -> Unit
    ): JobId {
        // Gson turns a null body into the text "null", so POST and PUT always reach
        // encryptRequestBody with a non-null string and a JWE body is built.
        val bodyJson = gson.toJson(body)
        return executeRequest(url, clazz, RestCache.CacheDuration.NONE, listener, bodyJson, HttpVerb.POST, headers)
    }
    
    override fun <T> asyncPut(
        url: String,
        clazz: Class<T>,
        body: Any?,
        headers: StringMap?,
        listener: (Result<T>) -> Unit
    ): JobId {
        val bodyJson = gson.toJson(body)
        return executeRequest(url, clazz, RestCache.CacheDuration.NONE, listener, bodyJson, HttpVerb.PUT, headers)
    }
    
    override fun <T> asyncDelete(
        url: String,
        clazz: Class<T>,
        headers: StringMap?,
        listener: (Result<T>) -> Unit
    ): JobId = executeRequest(url, clazz, RestCache.CacheDuration.NONE, listener, null, HttpVerb.DELETE, headers)
    
    /**
     * Throws SECURE_REST_NOT_STARTED synchronously, before any network work, unless all three
     * keystore entries exist; otherwise it returns the delegate's job id and reports the outcome
     * through listener later.
     */
    private fun <T> executeRequest(
        url: String,
        clazz: Class<T>,
        cacheDuration: RestCache.CacheDuration,
        listener: (Result<T>) -> Unit,
        bodyJson: String?,
        httpVerb: HttpVerb,
        headers: StringMap?
    ): JobId {
        if (!hasKeyPairs()) {
            throw RestErrorException(RestErrorType.SECURE_REST_NOT_STARTED)
        }
        
        // Caller headers are written first, then the fixed JOSE content headers, and the two
        // protection headers last.
        val allHeaders = StringMap().apply {
            headers?.forEach { (key, value) -> put(key, value) }
            messageProtectionHeaders.forEach { (key, value) -> put(key, value) }
            
            // A fresh UUID per call goes both into its own header and inside the signed protection
            // header, so the signature ties that id to this exact url.
            val requestId = newRequestId()
            put(HeaderName.SHB_CLIENT_REQUEST_ID.value, requestId)
            put(HeaderName.SHB_MESSAGE_PROTECTION.value, signMessageProtectionHeader(url, requestId))
        }
        
        val httpHeaders = delegate.getRequestHeaders(httpVerb, allHeaders)
        
        val jobId = when (httpVerb) {
            HttpVerb.GET -> {
                delegate.get(url, cacheDuration, httpHeaders) { jid, res, isCached ->
                    handleResponse(jid, res, isCached, clazz, listener)
                }
            }
            HttpVerb.POST -> {
                // Sign-then-encrypt: the compact JWS string becomes the JWE plaintext, and the
                // flattened JWE DTO is serialized to JSON as the wire body.
                val encrypted = encryptRequestBody(bodyJson)
                val json = gson.toJson(encrypted)
                delegate.post(url, json, httpHeaders) { jid, res, isCached ->
                    handleResponse(jid, res, isCached, clazz, listener)
                }
            }
            HttpVerb.PUT -> {
                val encrypted = encryptRequestBody(bodyJson)
                val json = gson.toJson(encrypted)
                delegate.put(url, json, httpHeaders) { jid, res, isCached ->
                    handleResponse(jid, res, isCached, clazz, listener)
                }
            }
            HttpVerb.DELETE -> {
                delegate.delete(url, httpHeaders) { jid, res, isCached ->
                    handleResponse(jid, res, isCached, clazz, listener)
                }
            }
        }
        
        trackRequest(jobId, RestRequest(url, httpVerb, bodyJson, httpHeaders))
        return jobId
    }
    
    /**
     * Non-blank success bodies are treated as flattened JWE JSON, which is parsed, decrypted with
     * the response key and then mapped to clazz; blank bodies skip decryption and go straight to
     * Gson. Errors map by type: JOSE to DECRYPTION_FAILED, Gson syntax to JsonParseException2,
     * anything else to UNKNOWN.
     */
    private fun <T> handleResponse(
        jobId: JobId,
        result: Result<RestResponse>,
        isCached: Boolean,
        clazz: Class<T>,
        listener: (Result<T>) -> Unit
    ) {
        if (result.isSuccess) {
            result.getOrNull()?.let { response ->
                var delivered = false
                try {
                    if (response.body.isNotEmpty() && !response.body.isBlank()) {
                        val dto = gson.fromJson(response.body, JWESerializedFlattenedObjectDTO::class.java).toJWEObject()
                        val payload = decryptPayload(dto)
                        val bean = gson.fromJson(payload, clazz)
                        // Set just before the listener call, so an exception thrown by the
                        // listener itself, or by dispatchResult, is rethrown instead of causing a
                        // second, failure callback for the same request.
                        delivered = true
                        listener(Result.success(bean))
                        // The decrypted plaintext, not the encrypted wire body, is passed on with
                        // the original headers.
                        dispatchResult(jobId, Result.success(RestResponse(response.headers, payload)), isCached)
                    } else {
                        val bean = gson.fromJson(response.body, clazz)
                        delivered = true
                        listener(Result.success(bean))
                        dispatchResult(jobId, Result.success(RestResponse(response.headers, response.body)), isCached)
                    }
                } catch (e: JOSEException) {
                    if (delivered) throw e
                    val exception = RestErrorException(RestErrorType.DECRYPTION_FAILED)
                    listener(Result.failure(exception))
                    dispatchResult(jobId, Result.failure(exception), isCached)
                } catch (e: com.google.gson.JsonSyntaxException) {
                    if (delivered) throw e
                    val exception = app.rest.error.JsonParseException2(e.message.orEmpty())
                    listener(Result.failure(exception))
                    dispatchResult(jobId, Result.failure(exception), isCached)
                } catch (e: Throwable) {
                    if (delivered) throw e
                    val exception = RestException(RestErrorType.UNKNOWN)
                    listener(Result.failure(exception))
                    dispatchResult(jobId, Result.failure(exception), isCached)
                }
            }
        } else {
            // A failure that carries no exception is reported as UNKNOWN, so the listener still
            // gets a callback.
            result.exceptionOrNull()?.let { exception ->
                deliverFailure(exception, jobId, isCached, listener)
            } ?: run {
                val unknownError = RestException(RestErrorType.UNKNOWN)
                listener(Result.failure(unknownError))
                dispatchResult(jobId, Result.failure(unknownError), isCached)
            }
        }
    }
    
    /**
     * Only an HttpStatusException with a non-blank body is treated as a possibly encrypted error
     * body; other failures and empty error bodies pass through unchanged.
     */
    private fun <T> deliverFailure(
        exception: app.rest.error.RestException,
        jobId: JobId,
        isCached: Boolean,
        listener: (Result<T>) -> Unit
    ) {
        if (exception is HttpStatusException) {
            if (exception.body.isNotEmpty() && !exception.body.isBlank()) {
                decryptAndDeliver(exception.body, exception, jobId, isCached, listener)
            } else {
                listener(Result.failure(exception))
                dispatchResult(jobId, Result.failure(exception), isCached)
            }
        } else {
            listener(Result.failure(exception))
            dispatchResult(jobId, Result.failure(exception), isCached)
        }
    }
    
    /**
     * Rebuilds the exception with the same status code and the decrypted text as its body. Any
     * failure while parsing or decrypting, of any type, falls back to the original exception, so
     * the caller still receives that status code.
     */
    private fun <T> decryptAndDeliver(
        body: String,
        originalException: HttpStatusException,
        jobId: JobId,
        isCached: Boolean,
        listener: (Result<T>) -> Unit
    ) {
        try {
            val dto = gson.fromJson(body, JWESerializedFlattenedObjectDTO::class.java).toJWEObject()
            val payload = decryptPayload(dto)
            val decryptedException = HttpStatusException(originalException.statusCode, payload)
            listener(Result.failure(decryptedException))
            dispatchResult(jobId, Result.failure(decryptedException), isCached)
        } catch (e: Throwable) {
            listener(Result.failure(originalException))
            dispatchResult(jobId, Result.failure(originalException), isCached)
        }
    }
    
    /**
     * Null in gives null out; otherwise the body is signed with RS256 and encrypted with RSA-OAEP
     * and A256GCM to the certificate received in the exchange. Each JOSE header carries the
     * fingerprint of the certificate whose key it uses: the signer's in the JWS, the server's in
     * the JWE. Only JOSEException becomes ENCRYPTION_FAILED, thrown synchronously out of
     * executeRequest.
     */
    private fun encryptRequestBody(bodyJson: String?): JWESerializedFlattenedObjectDTO? {
        return bodyJson?.let {
            try {
                val signingCertificate = keyStore.getCertificate(reqSIGNKeyPairAlias) as? X509Certificate
                
                val reqSIGNKeyEntry = RSAKey.load(keyStore, reqSIGNKeyPairAlias, null)
                val jwsHeader = newJwsHeader(
                    messageProtectionSigningAlg,
                    signingCertificate?.fingerprint
                )
                val jwsObject = JWSObject(jwsHeader, Payload(bodyJson))
                jwsObject.sign(RSASSASigner(reqSIGNKeyEntry.toPrivateKey()))
                
                val encryptionCertificate = keyStore.getCertificate(reqKEKPubKeyAlias) as? X509Certificate
                
                val protectionParams = newProtectionParams(
                    messageProtectionEncryptionAlg,
                    messageProtectionEncryptionMethod,
                    encryptionCertificate?.fingerprint
                )
                val jweObject = JWEObject(protectionParams, Payload(jwsObject.serialize()))
                jweObject.encrypt(RsaOaepEncrypter(encryptionCertificate?.publicKey as RSAPublicKey))
                
                JWESerializedFlattenedObjectDTO.fromJWEObject(jweObject)
            } catch (e: JOSEException) {
                throw RestErrorException(RestErrorType.ENCRYPTION_FAILED)
            }
        }
    }
    
    /**
     * The signed payload binds the encryption algorithm name, the request id and the url, and the
     * JWS header names the signing certificate by fingerprint; the compact serialization is
     * returned as the header value.
     */
    private fun signMessageProtectionHeader(url: String, requestId: String): String {
        val signingCertificate = keyStore.getCertificate(reqSIGNKeyPairAlias) as? X509Certificate
        val reqSIGNKeyEntry = RSAKey.load(keyStore, reqSIGNKeyPairAlias, null)
        val json = SHBMessageProtectionHeaderDTO(
            messageProtectionEncryptionAlg,
            requestId,
            url
        ).serialize(gson)
        
        val jwsHeader = newJwsHeader(
            messageProtectionSigningAlg,
            signingCertificate?.fingerprint
        )
        val jwsObject = JWSObject(jwsHeader, Payload(json))
        jwsObject.sign(RSASSASigner(reqSIGNKeyEntry))
        return jwsObject.serialize()
    }
    
    /**
     * The certificates come from the keystore entries of the two device pairs; if either lookup
     * gives null, nothing is posted, and the listener gets FAILED once all entries have been
     * deleted.
     */
    private fun requestKeyExchange(listener: (Outcome, String?) -> Unit) {
        val requestCertificate = keyStore.getCertificate(reqSIGNKeyPairAlias) as? X509Certificate
        val responseCertificate = keyStore.getCertificate(respKEKKeyPairAlias) as? X509Certificate
        
        if (requestCertificate != null && responseCertificate != null) {
            sendKeyExchangeRequest(requestCertificate, responseCertificate, listener)
        } else {
            notifyFailure(listener)
        }
    }
    
    /**
     * Carries both device certificates, encrypted but not signed, to the configured server
     * certificate; the JOSE content headers are the only extra headers, with no protection header
     * or request id.
     */
    private fun sendKeyExchangeRequest(
        requestCert: X509Certificate,
        responseCert: X509Certificate,
        listener: (Outcome, String?) -> Unit
    ) {
        val dto = KeyExchangeRequestDTO(requestCert, responseCert)
        val json = dto.serialize(gson)
        
        // JWE encrypted key exchange request
        val protectionParams = newProtectionParams(
            messageProtectionEncryptionAlg,
            messageProtectionEncryptionMethod,
            keyAgreementKekCert.fingerprint
        )
        val jweObject = JWEObject(protectionParams, Payload(json))
        try {
            jweObject.encrypt(RsaOaepEncrypter(keyAgreementKekCert.publicKey as RSAPublicKey))
            
            val encrypted = JWESerializedFlattenedObjectDTO.fromJWEObject(jweObject)
            val body = gson.toJson(encrypted)
            
            // Send request
            val method = HttpVerb.POST
            val headers = delegate.getRequestHeaders(method, messageProtectionHeaders)
            
            // A success with a response goes to handleKeyExchangeResponse; a transport failure or
            // a missing response reports FAILED, which also deletes the keys.
            val jobId = delegate.post(keyExchangeUrl, body, headers) { jid, result, isCached ->
                if (result.isSuccess) {
                    result.getOrNull()?.let { response ->
                        handleKeyExchangeResponse(jid, response, isCached, listener)
                    } ?: run {
                        notifyFailure(listener)
                        dispatchResult(jid, result, isCached)
                    }
                } else {
                    notifyFailure(listener)
                    dispatchResult(jid, result, isCached)
                }
            }
            
            trackRequest(jobId, RestRequest(keyExchangeUrl, method, json, headers))
        } catch (e: JOSEException) {
            // Only an encryption failure throws here, escaping startKeyExchange synchronously as
            // ENCRYPTION_FAILED.
            throw RestErrorException(RestErrorType.ENCRYPTION_FAILED)
        }
    }
    
    /**
     * Decrypts with the device response key, parses KeyExchangeResponseDTO and stores the server's
     * certificate if one is present. storeResponseCertificate calls the listener itself, so
     * success only records that a certificate string was present; a missing one yields a single
     * FAILED here.
     */
    private fun handleKeyExchangeResponse(
        jobId: JobId,
        response: RestResponse,
        isCached: Boolean,
        listener: (Outcome, String?) -> Unit
    ) {
        try {
            val dto = gson.fromJson(response.body, JWESerializedFlattenedObjectDTO::class.java).toJWEObject()
            val responseKek = RSAKey.load(keyStore, respKEKKeyPairAlias, null)
            
            dto?.decrypt(RsaOaepDecrypter(responseKek.toPrivateKey()))
            
            val keyExchangeResponse = KeyExchangeResponseDTO.fromSerialized(
                dto?.payload?.toString(),
                gson
            )
            
            val success = keyExchangeResponse?.reqKEKKey?.let { encodedCert ->
                storeResponseCertificate(
                    encodedCert,
                    keyExchangeResponse.keyType,
                    keyExchangeResponse.reqKEKKeyKid,
                    keyExchangeResponse.payload,
                    listener
                )
                true
            } ?: false
            
            if (!success) {
                notifyFailure(listener)
            }
            
            // Dispatch receives the decrypted payload, or an empty string when Gson produced no
            // DTO.
            dispatchResult(jobId, Result.success(RestResponse(response.headers, dto?.payload?.toString() ?: "")), isCached)
        } catch (e: JOSEException) {
            notifyFailure(listener)
            dispatchResult(jobId, Result.failure(RestException(RestErrorType.DECRYPTION_FAILED)), isCached)
        } catch (e: com.google.gson.JsonSyntaxException) {
            notifyFailure(listener)
            dispatchResult(jobId, Result.failure(app.rest.error.JsonParseException2(e.message.orEmpty())), isCached)
        }
    }
    
    /**
     * Accepts the certificate only when the declared key type is "X509_CERT" and the declared kid
     * equals its fingerprint; a kid matching some other certificate's fingerprint leads to FAILED
     * and deletion of all entries. On acceptance it is stored as a trusted-certificate entry under
     * the request-encryption alias, which makes hasKeyPairs true, and the listener gets OK with
     * the payload text.
     */
    private fun storeResponseCertificate(
        encodedCert: String,
        keyType: String?,
        keyKid: String?,
        payload: String?,
        listener: (Outcome, String?) -> Unit
    ) {
        val reqKEKCert = parseCertificate(CertificateDecoder.decode(encodedCert))
        val thumbprint = reqKEKCert.fingerprint
        
        if (keyType == "X509_CERT" && keyKid == thumbprint) {
            try {
                keyStore.setEntry(
                    reqKEKPubKeyAlias,
                    KeyStore.TrustedCertificateEntry(reqKEKCert),
                    KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT).build()
                )
                listener(Outcome.OK, payload)
            } catch (e: KeyStoreException) {
                notifyFailure(listener)
            }
        } else {
            notifyFailure(listener)
        }
    }
    
    /**
     * Decrypts in place with the response private key; a null dto skips decryption and yields the
     * text "null", since Kotlin's toString on a null receiver returns that. JOSE failures
     * propagate to the caller, which maps them.
     */
    private fun decryptPayload(dto: JWEObject?): String {
        val responseKek = RSAKey.load(keyStore, respKEKKeyPairAlias, null)
        dto?.decrypt(RsaOaepDecrypter(responseKek.toPrivateKey()))
        return dto?.payload.toString()
    }
    
    /**
     * Only the device pairs are generated; the server certificate entry comes only from the key
     * exchange.
     */
    private fun regenerateKeyPairs() {
        generateSigningKeyPair(reqSIGNKeyPairAlias)
        generateEncryptionKeyPair(respKEKKeyPairAlias)
    }
    
    /**
     * Each delete is wrapped on its own, so a missing entry, a keystore error or an unset alias
     * does not stop the other entries from being removed.
     */
    private fun deleteKeyPairs() {
        runCatching { keyStore.deleteEntry(reqSIGNKeyPairAlias) }
        runCatching { keyStore.deleteEntry(respKEKKeyPairAlias) }
        runCatching { keyStore.deleteEntry(reqKEKPubKeyAlias) }
    }
    
    /**
     * Returns false instead of throwing while an alias is still unset, since reading an unset
     * lateinit throws and runCatching absorbs it.
     */
    private fun hasKeyPairs(): Boolean = runCatching {
        keyStore.containsAlias(reqSIGNKeyPairAlias) &&
        keyStore.containsAlias(respKEKKeyPairAlias) &&
        keyStore.containsAlias(reqKEKPubKeyAlias)
    }.getOrDefault(false)
    
    /**
     * SHA-256 with PKCS#1 v1.5 padding is the pairing RS256 signing uses, so the keystore lets
     * RSASSASigner use this key.
     */
    private fun generateSigningKeyPair(alias: String): KeyPair {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStore.provider)
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        return generator.generateKeyPair()
    }
    
    /**
     * RSA-OAEP in JWE uses SHA-1, so SHA-1 is authorised alongside SHA-256, and OAEP is the only
     * padding allowed, matching the RSA_OAEP algorithm used for messages.
     */
    private fun generateEncryptionKeyPair(alias: String): KeyPair {
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStore.provider)
        generator.initialize(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        return generator.generateKeyPair()
    }
    
    /**
     * Failure paths of the exchange come through here, so the keystore is cleared of all three
     * entries before the listener hears FAILED, and the next startKeyExchange regenerates both
     * device pairs.
     */
    private fun notifyFailure(listener: (Outcome, String?) -> Unit) {
        deleteKeyPairs()
        listener(Outcome.FAILED, null)
    }
    
    private fun trackRequest(jobId: JobId, request: RestRequest) {
    }
    
    private fun dispatchResult(jobId: JobId, result: Result<RestResponse>, isInProgress: Boolean) {
    }
    
    private fun newRequestId(): String = UUID.randomUUID().toString()
    
    /**
     * True only after setKeyAliases and startKeyExchange have both assigned their values.
     */
    private val isConfigured: Boolean
        get() = ::keyExchangeUrl.isInitialized &&
                ::keyAgreementKekCert.isInitialized &&
                ::reqSIGNKeyPairAlias.isInitialized &&
                ::respKEKKeyPairAlias.isInitialized &&
                ::reqKEKPubKeyAlias.isInitialized
    
    /**
     * Must be called before startKeyExchange or resetKeys; it only stores values and touches no
     * keystore entry, so new aliases take effect at the next exchange or request.
     */
    fun setKeyAliases(
        keyAgreementKekCert: X509Certificate,
        reqSIGNKeyPairAlias: String,
        respKEKKeyPairAlias: String,
        reqKEKPubKeyAlias: String
    ) {
        this.keyAgreementKekCert = keyAgreementKekCert
        this.reqSIGNKeyPairAlias = reqSIGNKeyPairAlias
        this.respKEKKeyPairAlias = respKEKKeyPairAlias
        this.reqKEKPubKeyAlias = reqKEKPubKeyAlias
    }
    
    companion object {
        /**
         * The arguments are positional: alg is 1st, enc is 2nd and thumb is 12th of 23, with 0 at
         * position 18. Adding or dropping a null shifts thumb to another slot.
         */
        private fun newProtectionParams(alg: JWEAlgorithm, enc: EncryptionMethod, thumb: String?) = JWEHeader(
            alg, enc, null, null, null, null, null, null, null, null, null, thumb, null, null, null, null, null, 0,
            null, null, null, null, null
        )
        
        /**
         * Positional like newProtectionParams: alg is 1st and thumb is 11th of 13 arguments, so
         * adding or dropping a null moves thumb to another slot.
         */
        private fun newJwsHeader(alg: JWSAlgorithm, thumb: String?) = JWSHeader(
            alg, null, null, null, null, null, null, null, null, null, thumb, null, null
        )
        
        /**
         * Shared by every instance and sent both on secured requests and on the key-exchange POST,
         * marking the bodies as JOSE in both directions.
         */
        private val messageProtectionHeaders = StringMap().apply {
            put(HeaderName.ACCEPT.value, HeaderValue.ACCEPT_CONTENT_TYPE_JOSE.value)
            put(HeaderName.CONTENT_TYPE.value, HeaderValue.CONTENT_TYPE_JOSE.value)
        }
        
        /**
         * These must match the key specs: RS256 needs the SHA-256/PKCS#1 signing pair, RSA-OAEP
         * needs the OAEP encryption pair, and A256GCM is the content cipher whose random key
         * RSA-OAEP wraps.
         */
        private val messageProtectionEncryptionAlg = JWEAlgorithm.RSA_OAEP
        private val messageProtectionEncryptionMethod = EncryptionMethod.A256GCM
        private val messageProtectionSigningAlg = JWSAlgorithm.RS256
    }
}
