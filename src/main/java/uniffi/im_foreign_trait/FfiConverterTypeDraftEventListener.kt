/*
 * Turns DraftEventListener objects into 64-bit handles and back. lift and lower pick a path by
 * handle parity or by concrete type, while read and write move that handle as one 8-byte long.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// The ffiConverter which transforms the Callbacks in to handles to pass to Rust.
public object FfiConverterTypeDraftEventListener: FfiConverter<DraftEventListener, Long> {
    internal val handleMap = UniffiHandleMap<DraftEventListener>()

    override fun lift(value: Long): DraftEventListener {
        // An even handle is wrapped in a new DraftEventListenerImpl; an odd one is removed from
        // handleMap and returned.
        if ((1L and value) == 0L) {
            return DraftEventListenerImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun lower(value: DraftEventListener): Long {
        if (value is DraftEventListenerImpl) {
            return value.uniffiCloneHandle();
        } else {
            return handleMap.insert(value)
        }
    }

    override fun read(buf: ByteBuffer): DraftEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: DraftEventListener) = 8UL

    override fun write(value: DraftEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
