package uniffi.kimcore

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * @suppress
 */
public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    fun toUtf8(value: String): ByteBuffer {
        // Make sure we don't have invalid UTF-16, check for lone surrogates.
        return Charsets.UTF_8.newEncoder().run {
            // encode throws instead of substituting a replacement character when it meets
            // malformed input.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    // We aren't sure exactly how many bytes our string will be once it's UTF-8
    // encoded.  Allocate 3 bytes per UTF-16 code unit which will always be
    // enough.
    override fun allocationSize(value: String): ULong {
        // Plus 4 for the length prefix. For example, a 10-char string reserves 4 + 30 = 34 bytes.
        return 4UL + value.length.toULong() * 3UL
    }

    /**
     * lift takes ownership of value: it is freed even if decoding fails.
     */
    override fun lift(value: RustBuffer.ByValue): String = try {
        val byteArr = ByteArray(value.len.toInt())
        value.asByteBuffer()!!.get(byteArr)
        byteArr.toString(Charsets.UTF_8)
    } finally {
        RustBuffer.free(value)
    }

    override fun read(buf: ByteBuffer): String {
        // The prefix counts UTF-8 bytes, not chars, matching write.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        // No length prefix here; the buffer's own length carries the byte count.
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
