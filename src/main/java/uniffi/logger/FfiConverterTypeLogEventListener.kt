package uniffi.logger

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeLogEventListener: FfiConverter<LogEventListener, Long> {
    internal val handleMap = UniffiHandleMap<LogEventListener>()

    override fun lower(value: LogEventListener): Long {
        // A listener already backed by a handle passes a clone of that handle rather than being
        // inserted into handleMap.
        if (value is LogEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: LogEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: LogEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): LogEventListener {
        // An even value is wrapped as LogEventListenerImpl. An odd value goes through
        // handleMap.remove, so lift consumes it.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (LogEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): LogEventListener {
        return lift(buf.getLong())
    }
}
