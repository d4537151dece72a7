package uniffi.call_trace_ffi

import java.nio.ByteBuffer

// Passes TraceExportEventListener across the FFI as a 64-bit handle: listeners coming
// from Rust are wrapped, Kotlin implementations are kept in the handle map.
internal object FfiConverterTypeTraceExportEventListener : FfiConverter<TraceExportEventListener, Long> {
    internal val handleMap = UniffiHandleMap<TraceExportEventListener>()

    override fun lower(value: TraceExportEventListener): Long {
        // A Rust-backed listener sends a cloned handle so this wrapper keeps its own; any other
        // implementation is stored in the handle map.
        return (value as? TraceExportEventListenerImpl)?.uniffiCloneHandle()
            ?: handleMap.insert(value)
    }

    override fun read(buf: ByteBuffer): TraceExportEventListener = lift(buf.getLong())

    override fun lift(value: Long): TraceExportEventListener {
        // A clear low bit marks a handle owned by Rust; otherwise it was issued by the handle map.
        return if ((1L and value) == 0L) {
            TraceExportEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Remove, not get: each map-issued handle can be lifted only once.
            handleMap.remove(value)
        }
    }

    override fun allocationSize(value: TraceExportEventListener) = 8UL

    override fun write(value: TraceExportEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
