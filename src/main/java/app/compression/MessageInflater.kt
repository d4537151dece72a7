/*
 * Decompresses a raw deflate message in place: the input is moved into sourceBuffer, the four
 * trailer bytes are added back, and the inflated output is read into the caller's buffer.
 */
package app.compression

import okio.Buffer as Buffer2
import okio.InflaterSource
import java.io.Closeable
import java.util.zip.Inflater

/**
 * 解压 得到原始数据
 */
class MessageInflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val sourceBuffer = Buffer2()
    private val inflater = Inflater(true)

    private val inflaterSource = InflaterSource(sourceBuffer, inflater)

    fun decompress(buffer: Buffer2) {
        require(sourceBuffer.size == 0L)

        // 是否开启上下文接管
        if (noContextTakeover) {
            inflater.reset()
        }

        // deflate 算法的4个尾随字节被重新添加。
        sourceBuffer.writeAll(buffer)
        sourceBuffer.writeInt(65_535)

        // 消耗输入buffer中的所有字节。
        val totalBytesToRead = inflater.bytesRead + sourceBuffer.size
        // For example, with 100 bytes read before this call and 24 bytes now queued, inflation
        // repeats until bytesRead reaches 124.
        do {
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < totalBytesToRead)
    }

    override fun close() {
        inflaterSource.close()
    }
}
