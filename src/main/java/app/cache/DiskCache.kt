/*
 * Wraps one cache entry's data as a single BufferedSource that is created on first use and
 * released on close. Both public methods synchronize on the instance, so source() and close()
 * never interleave, and after close() any source() call throws.
 */
package app.cache

import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import app.util.closeQuietly

class DiskCache(
  source: BufferedSource?, private val cacheDirectory: File, override val metadata: Cache.Metadata)
  : Cache() {
  init {
    require(cacheDirectory.isDirectory) { "cacheDirectory must be a directory." }
  }

  private var closed = false
  private var entry: Path? = null
  private var source = source

  fun fileSystem(): FileSystem {
    return FileSystem.SYSTEM
  }

  @Synchronized
  override fun source(): BufferedSource {
    checkNotClosed()
    // Returns the source given to the constructor if there is one; otherwise it opens the entry
    // path once and stores the buffered stream, so later calls reuse the same object.
    return source ?: fileSystem().source(entry!!).buffer().also {
      source = it
    }
  }

  @Synchronized
  override fun close() {
    closed = true
    source?.closeQuietly()
    entry?.let (fileSystem()::delete)
  }

  private fun checkNotClosed() {
    if (closed) {
      throw IllegalStateException("closed")
    }
  }
}
