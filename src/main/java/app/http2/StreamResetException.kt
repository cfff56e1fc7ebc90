package app.http2

import java.io.IOException

/** Thrown when a stream is reset.  */
public class StreamResetException(@JvmField val errorCode: ErrorCode2) : IOException("stream was reset: $errorCode")
