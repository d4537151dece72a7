/*
 * Passes Long unchanged across the FFI and writes it into buffers as 8 bytes in the buffer's byte
 * order.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterLong: FfiConverter<Long, Long> {
    override fun lift(value: Long): Long {
        return value
    }

    override fun read(buf: ByteBuffer): Long {
        return lift(buf.getLong())
    }

    override fun lower(value: Long): Long {
        return value
    }

    /**
     * Every Long value reserves exactly 8 bytes.
     */
    override fun allocationSize(value: Long) = 8UL

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(value)
    }
}
