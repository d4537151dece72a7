/*
 * Compresses each whole message in place as raw deflate, reusing one Deflater whose output
 * collects in sinkBuffer before being moved back into the caller's buffer. Unless
 * noContextTakeover is set, the compression dictionary carries over from one message to the next.
 */
package app.compression

import okio.Buffer as Buffer2
import okio.DeflaterSink
import java.io.Closeable
import java.util.zip.Deflater
import okio.ByteString

/**
 * 以原始 deflate 格式压缩整条 Message。
 */
class MessageDeflater(
    private val noContextTakeover: Boolean
) : Closeable {
    private val sinkBuffer = Buffer2()
    private val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
    private val deflaterSink = DeflaterSink(sinkBuffer, deflater)

    /** Deflate 写入时末尾是4个额外字节。 */
    private fun Buffer2.endsWith(suffix: ByteString): Boolean {
        return this.rangeEquals(this.size - suffix.size, suffix)
    }

    fun compress(buffer: Buffer2) {
        require(sinkBuffer.size == 0L)

        if (noContextTakeover) {
            deflater.reset()
        }

        deflaterSink.write(buffer, buffer.size)
        deflaterSink.flush()

        // When the flushed output ends with the empty-block trailer, its last four bytes are cut
        // off; otherwise a single zero byte is appended instead.
        if (sinkBuffer.endsWith(tailBytes)) {
            val newSize = sinkBuffer.size - 4
            sinkBuffer.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(newSize)
            }
        } else {
            sinkBuffer.writeByte(0)
        }

        buffer.write(sinkBuffer, sinkBuffer.size)
    }


    override fun close() {
        deflaterSink.close()
    }
}
