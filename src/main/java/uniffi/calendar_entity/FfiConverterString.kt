/*
 * Converts Kotlin strings to and from UTF-8 bytes, either as a whole owned buffer (lift and lower)
 * or as a length-prefixed field inside a larger buffer (read and write).
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {

    fun toUtf8(value: String): ByteBuffer {
        // Make sure we don't have invalid UTF-16, check for lone surrogates.
        return Charsets.UTF_8.newEncoder().run {
            // REPORT makes encode throw on unencodable input instead of substituting replacement
            // bytes.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            // Runs even if decoding throws, so the buffer is released on every path.
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun allocationSize(value: String): ULong {
        // Upper bound of a 4-byte prefix plus 3 bytes per UTF-16 unit: "abc" reserves 13 bytes
        // though write emits 7.
        return 4UL + value.length.toULong() * 3UL
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val bytes = toUtf8(value)
        val rbuf = RustBuffer.alloc(bytes.limit().toULong())
        rbuf.asByteBuffer()!!.put(bytes)
        return rbuf
    }

    override fun write(value: String, buf: ByteBuffer) {
        val bytes = toUtf8(value)
        // The prefix counts encoded bytes, not characters.
        buf.putInt(bytes.limit())
        buf.put(bytes)
    }
}
