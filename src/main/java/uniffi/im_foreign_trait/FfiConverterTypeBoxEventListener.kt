/*
 * Maps BoxEventListener objects to and from 64-bit handles. Rust-side handles become
 * BoxEventListenerImpl wrappers, while foreign listeners go through handleMap, inserted by lower
 * and removed by lift. read and write move the handle through an 8-byte buffer slot.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeBoxEventListener: FfiConverter<BoxEventListener, Long> {
    /**
     * Holds foreign listeners between lower and lift.
     */
    internal val handleMap = UniffiHandleMap<BoxEventListener>()

    // Handles with the lowest bit clear come from the Rust side; others are foreign handles.
    override fun lift(value: Long): BoxEventListener {
        return if ((value and 1L) == 0L) {
            BoxEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): BoxEventListener {
        return lift(buf.getLong())
    }

    override fun lower(value: BoxEventListener): Long {
        // A Rust-backed wrapper passes a cloned handle instead of being inserted into handleMap.
        if (value is BoxEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: BoxEventListener) = 8UL

    /**
     * Calls lower, so writing a foreign listener also inserts it into handleMap.
     */
    override fun write(value: BoxEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
