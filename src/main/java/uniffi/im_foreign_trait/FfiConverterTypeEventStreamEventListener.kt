/*
 * Maps EventStreamEventListener objects to 64-bit handles and back, using the same scheme as the
 * draft listener converter: handle parity picks the lift path, and the buffer form is the bare
 * handle.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// The ffiConverter which transforms the Callbacks in to handles to pass to Rust.
public object FfiConverterTypeEventStreamEventListener: FfiConverter<EventStreamEventListener, Long> {
    internal val handleMap = UniffiHandleMap<EventStreamEventListener>()

    override fun lift(value: Long): EventStreamEventListener {
        if ((1L and value) == 0L) {
            return EventStreamEventListenerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun lower(value: EventStreamEventListener): Long {
        // Values that already wrap a handle hand over a cloned handle; any other implementation is
        // stored in handleMap, and the handle it gets there is returned.
        if (value is EventStreamEventListenerImpl) {
            return value.uniffiCloneHandle();
        } else {
            return handleMap.insert(value)
        }
    }

    override fun read(buf: ByteBuffer): EventStreamEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: EventStreamEventListener) = 8UL

    override fun write(value: EventStreamEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
