/*
 * Maps HttpRequestAdapter objects to 64-bit handles and back, and buffers carry each handle as one
 * 8-byte long.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeHttpRequestAdapter: FfiConverter<HttpRequestAdapter, Long> {
    internal val handleMap = UniffiHandleMap<HttpRequestAdapter>()

    override fun lower(value: HttpRequestAdapter): Long {
        // A native-backed adapter reuses its own handle through a clone, and a Kotlin
        // implementation is stored in handleMap and given a handle.
        if (value is HttpRequestAdapterImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): HttpRequestAdapter {
        // An even handle means a native object to wrap, and an odd handle means one held in
        // handleMap.
        return if ((value and 1L) == 0L) {
            HttpRequestAdapterImpl(UniffiWithHandle, value)
        } else {
            // The entry is dropped from the map here, so the same handle cannot be lifted twice.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): HttpRequestAdapter {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: HttpRequestAdapter): ULong = 8UL

    override fun write(value: HttpRequestAdapter, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
