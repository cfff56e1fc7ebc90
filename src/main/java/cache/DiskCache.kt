/*
 * Disk-backed Cache that stores each entry as two files, a body at index 0 and metadata at index
 * 1, in a DiskLruCache capped at maxSize. Reads go through snapshots and writes through editors.
 * Both are thin wrappers that map these file slots, and a committed edit is turned back into a
 * snapshot.
 */
package cache

import coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher
) : Cache {
    private val diskLruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        appVersion = 1,
        valueCount = 2,
        maxSize = maxSize,
        cleanupDispatcher = dispatcher
    )

    override fun get(key: String): Cache.Snapshot? = diskLruCache[key.toDiskKey()]?.run(::DiskCacheSnapshot)

    override fun edit(key: String): Cache.Editor? = diskLruCache.edit(key.toDiskKey())?.run(::DiskCacheEditor)

    /**
     * Hashes keys to MD5 hex, so any string becomes a fixed 32-character lowercase name that can
     * be used on disk.
     */
    private fun String.toDiskKey() = encodeUtf8().md5().hex()

    private class DiskCacheSnapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
        override val body get() = snapshot.getFile(0)
        override val metadata get() = snapshot.getFile(1)

        override fun edit() = snapshot.edit()?.run(::DiskCacheEditor)
        override fun close() = snapshot.close()
    }

    private class DiskCacheEditor(private val editor: DiskLruCache.Editor) : Cache.Editor {
        override val body get() = editor.getFile(0)
        override val metadata get() = editor.getFile(1)

        override fun commitAndGet() = editor.commitAndGet()?.run(::DiskCacheSnapshot)
        override fun abort() = editor.abort()
    }

    companion object
}
