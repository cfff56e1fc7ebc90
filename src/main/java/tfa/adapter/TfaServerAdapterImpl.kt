package tfa.adapter

import app.common.Json
import app.rest.RestClient
import app.rest.RestClientFactoryHolder
import app.rest.cache.RestCache.CacheDuration
import app.rest.error.RestException
import com.google.gson.JsonElement
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.TfaServerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * TfaServerAdapterImpl implements the jni interface for the jni library.
 * A type is needed in order to call the jni library.
 */
object TfaServerAdapterImpl: TfaServerAdapter {

    // Error from the latest request to the tfa server, null after a successful one
    var holder: RestException? = null
        private set

    /**
     * Each call overwrites holder, so it only ever describes the most recent request, GET or POST.
     */
    private suspend fun getJsonAsync(link: Link): JsonElement? {
        return suspendCancellableCoroutine {  cnt ->
            val client: RestClient = RestClientFactoryHolder.getRestClient() as RestClient
            client.getWithDuration(link.getHref(), CacheDuration.NONE,null) {
                if(it.isSuccess) {
                    //If there are no errors clean the holder
                    holder = null
                    //The rest response: headers and body
                    val response = it.value
                    //The body as json
                    cnt.resume(response?.let { r -> Json.fromJson(r.body, JsonElement::class.java) })
                } else {
                    //Put the error received from the server into the holder
                    holder = it.exceptionOrNull()
                    // Resuming with null instead of throwing keeps Kotlin exceptions away from the
                    // jni caller.
                    cnt.resume(null)
                }
            }
        }
    }

    /**
     * String(bytes) decodes the body as UTF-8, the same charset toBytes encodes with.
     */
    private suspend fun postJsonAsync(link: Link, bytes: ByteArray): JsonElement? {
        return suspendCancellableCoroutine {  cnt ->
            //The rest client
            val client: RestClient = RestClientFactoryHolder.getRestClient() as RestClient

            //String body
            val content = String(bytes)

            //Send the post request
            client.postData(link.getHref(), content,null) {
                if(it.isSuccess) {
                    //If there are no errors clean the holder
                    holder = null
                    //The rest response: headers and body
                    val response = it.value
                    //The body as json
                    cnt.resume(response?.let { r -> Json.gson.fromJson(r.body, JsonElement::class.java) })
                } else {
                    //Put the error received from the server into the holder
                    holder = it.exceptionOrNull()
                    cnt.resume(null)
                }
            }
        }
    }

    private fun toBytes(s: String): ByteArray {
        return s.toByteArray()
    }

    /**
     * runBlocking holds the calling thread until the rest callback resumes the coroutine, so the
     * jni side gets a synchronous answer.
     */
    override fun executeGet(link: Link): ByteArray = runBlocking(Dispatchers.IO) {
        // On failure getJsonAsync returns null and null.toString() is "null", so the caller gets
        // the four bytes of the text "null", not an empty array. The cause stays in holder.
        return@runBlocking toBytes(getJsonAsync(link).toString())
    }

    override fun executePost(link: Link, content: ByteArray): ByteArray = runBlocking(Dispatchers.IO) {
        return@runBlocking toBytes(postJsonAsync(link, content).toString())
    }
}
