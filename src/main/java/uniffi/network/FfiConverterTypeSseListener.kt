package uniffi.network

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeSseListener: FfiConverter<SseListener, Long> {
    internal val handleMap = UniffiHandleMap<SseListener>()

    override fun lower(value: SseListener): Long {
        // A listener already backed by a handle passes a clone of that handle rather than being
        // inserted into handleMap.
        if (value is SseListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: SseListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: SseListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): SseListener {
        // An even value is wrapped as SseListenerImpl. An odd value goes through
        // handleMap.remove, so lift consumes it.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (SseListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): SseListener {
        return lift(buf.getLong())
    }
}
