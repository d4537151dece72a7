/*
 * Passes ImClient across the boundary as a Long handle: lower hands out the result of
 * uniffiCloneHandle, and lift wraps a received handle in a new ImClient.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImClient: FfiConverter<ImClient, Long> {
    override fun lower(value: ImClient): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): ImClient {
        return ImClient(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): ImClient {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: ImClient) = 8UL

    override fun write(value: ImClient, buf: ByteBuffer) {
        // This goes through lower, so every write stores the value returned by uniffiCloneHandle
        // in 8 bytes.
        buf.putLong(lower(value))
    }
}
