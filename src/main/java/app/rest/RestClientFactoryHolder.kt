/*
 * Process-wide holder for one RestClientFactory. setFactory must run before getRestClient or
 * createWrapper, otherwise the lateinit field throws; each getRestClient call goes to the
 * factory's createRestClient.
 */
package app.rest

import app.result.SecureRestClient

object RestClientFactoryHolder {
    private lateinit var restClientFactory: RestClientFactory

    fun <T : AbstractRestClient> getRestClient(): T {
        return restClientFactory.createRestClient() as T
    }

    fun createWrapper(restClient: RestClient): SecureRestClient {
        return restClientFactory.createWrapper(restClient)
    }

    fun <T : RestClientFactory> setFactory(factory: T) {
        restClientFactory = factory
    }
}
