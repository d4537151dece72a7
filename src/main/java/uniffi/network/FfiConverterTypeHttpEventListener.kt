/*
 * Passes HttpEventListener objects across the boundary as 64-bit handles, which take 8 bytes
 * inside buffers.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeHttpEventListener: FfiConverter<HttpEventListener, Long> {
    internal val handleMap = UniffiHandleMap<HttpEventListener>()

    override fun lower(value: HttpEventListener): Long {
        // A listener already backed by a native handle gets a cloned handle, and any other
        // implementation is registered in handleMap under a new handle.
        if (value is HttpEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): HttpEventListener {
        // The low bit picks the source: an even handle is wrapped as a native-backed listener, and
        // an odd one is removed from handleMap.
        return if ((value and 1L) == 0L) {
            HttpEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Removal means a stored listener can be lifted only once per insert.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): HttpEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: HttpEventListener): ULong = 8UL

    override fun write(value: HttpEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
