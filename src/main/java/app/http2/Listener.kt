package app.http2

/**
 * Callbacks for stream events. NONE answers true from every Boolean method.
 */
public interface Listener {

  /** Handle the request headers of [streamId]. */
  fun onRequestHeaders(streamId: Int, requestHeaders: List<Header2>): Boolean

  /**
   * Handle response headers received for [streamId].
   * @param streamId The stream id
   * @param responseHeaders The header block.
   */
  fun onResponseHeaders(streamId: Int, responseHeaders: List<Header2>, last: Boolean): Boolean

  /** Handle a single data frame [byteCount] bytes long originating from [streamId].  */
  fun onData(streamId: Int, source: ki.e_2, byteCount: Int, last: Boolean): Boolean

  /** Notify that [streamId]'s canceled for [errorCode].  */
  fun onReset(streamId: Int, errorCode: ErrorCode2)

   companion object {

    /** Accepts all headers and discards all data. */
    @JvmField
    val NONE: Listener = object : Listener {
      // Passes byteCount to J0 on the source, then returns true. The data is not otherwise read.
      override fun onData(streamId: Int, source: ki.e_2, byteCount: Int, last: Boolean): Boolean {
        source.J0(byteCount.toLong())
        return true
      }

      // Resets are ignored.
      override fun onReset(streamId: Int, errorCode: ErrorCode2) {
      }

      override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header2>): Boolean {
        return true
      }

      override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header2>, last: Boolean): Boolean {
        return true
      }
    }
  }
}
