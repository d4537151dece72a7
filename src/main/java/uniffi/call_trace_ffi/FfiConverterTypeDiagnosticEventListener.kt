/*
 * Passes DiagnosticEventListener objects across the foreign boundary as 64-bit handles. A
 * DiagnosticEventListenerImpl is sent as a clone of its own handle, and any other implementation
 * is stored in handleMap and sent as the key that handleMap returns. On lift, an even value is
 * wrapped in a new DiagnosticEventListenerImpl, and an odd value is taken back through
 * handleMap.remove.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeDiagnosticEventListener: FfiConverter<DiagnosticEventListener, Long> {
    internal val handleMap = UniffiHandleMap<DiagnosticEventListener>()

    override fun lower(value: DiagnosticEventListener): Long {
        if (value is DiagnosticEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): DiagnosticEventListener {
        return if (value and 1.toLong() == 0.toLong()) {
            DiagnosticEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    /**
     * The size is always 8 bytes, because write stores exactly one Long.
     */
    override fun allocationSize(value: DiagnosticEventListener) = 8UL

    override fun write(value: DiagnosticEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
