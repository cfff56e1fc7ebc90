/*
 * Copies or reads all text from a Reader, and exposes BufferedReader lines as a sequence.
 */
package io.ext

import java.io.BufferedReader
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import kotlin.sequences.Sequence
import kotlin.sequences.constrainOnce

@Throws(IOException::class)
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

@Throws(IOException::class)
fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}

/**
 * constrainOnce makes a second iteration throw, since the shared reader would already be consumed.
 */
fun BufferedReader.lineSequence(): Sequence<String> = LineSequence(this).constrainOnce()
