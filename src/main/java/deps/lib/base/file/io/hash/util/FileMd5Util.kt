package deps.lib.base.file.io.hash.util

import java.io.File
import java.io.RandomAccessFile
import java.security.MessageDigest

/** MD5 of a byte range of a file, as the part upload sends it for each part. */
object FileMd5Util {

    /** Lower-case hex MD5 of the bytes from [start] (inclusive) to [end] (exclusive). */
    @JvmStatic
    fun md5(file: File, start: Long, end: Long): String {
        val digest = MessageDigest.getInstance("MD5")
        RandomAccessFile(file, "r").use { raf ->
            raf.seek(start)
            val buffer = ByteArray(8192)
            var left = end - start
            while (left > 0) {
                val n = raf.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (n < 0) break
                digest.update(buffer, 0, n)
                left -= n
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
