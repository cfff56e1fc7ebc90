package protocol

import java.io.IOException

/**
 * Represents protocol used in communication between client and server.
 */
enum class Protocol(private val protocol: String) {
    HTTP_1_0("http/1.0"),

    HTTP_1_1("http/1.1"),

    /**
     * The identifier carries the minor version, so "spdy/3.1" matches and "spdy/3" throws.
     */
    SPDY_3("spdy/3.1"),

    /**
     * HTTP/2 is identified by "h2", not "http/2".
     */
    HTTP_2("h2"),

    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),

    QUIC("quic");


    /**
     * Returns the string used to identify this protocol, like "http/1.1" or "spdy/3.1".
     */
    override fun toString(): String = protocol


    companion object {

        /** Returns the protocol identified by `protocol` if supported.  */
        @Throws(IOException::class)
        fun a(protocol: String): Protocol {
            // Matching is exact and case-sensitive against each constant's identifier string. Any
            // other value throws IOException, so callers never get a null result.
            return when (protocol) {
                HTTP_1_0.protocol -> HTTP_1_0.also { return it }
                HTTP_1_1.protocol -> HTTP_1_1.also { return it }
                H2_PRIOR_KNOWLEDGE.protocol -> H2_PRIOR_KNOWLEDGE.also { return it }
                HTTP_2.protocol -> HTTP_2.also { return it }
                SPDY_3.protocol -> SPDY_3.also { return it }
                QUIC.protocol -> QUIC.also { return it }
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }
    }
}
