package app.rest

import app.result.SecureRestClient

interface RestClientFactory {
    /**
     * Creates a REST client.
     * @return An instance of the REST client.
     */
    fun createRestClient(): AbstractRestClient

    /**
     * Wraps an existing client, sharing its delegate instead of creating one.
     */
    fun createWrapper(restClient: RestClient): SecureRestClient
}
