/*
 * Maps AssumerChatListEventListener objects to and from 64-bit handles. The lowest bit of the
 * handle chooses between wrapping a Rust-side object and retrieving a foreign one from handleMap.
 * read and write only add an 8-byte buffer slot around lift and lower.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeAssumerChatListEventListener: FfiConverter<AssumerChatListEventListener, Long> {
    /**
     * Holds foreign listeners that have been lowered and not yet lifted.
     */
    internal val handleMap = UniffiHandleMap<AssumerChatListEventListener>()

    // Handles with the lowest bit clear come from the Rust side; others are foreign handles.
    override fun lift(value: Long): AssumerChatListEventListener {
        return if ((value and 1L) == 0L) {
            AssumerChatListEventListenerImpl(UniffiWithHandle, value)
        } else {
            // remove returns the stored listener and takes it out of handleMap, so a lowered
            // foreign handle is consumed on lift.
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): AssumerChatListEventListener {
        return lift(buf.getLong())
    }

    override fun lower(value: AssumerChatListEventListener): Long {
        if (value is AssumerChatListEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            // A foreign listener is inserted here, and the key it gets is what lift later removes.
            return handleMap.insert(value)
        }
    }

    /**
     * Each handle is written as one Long, so the size is a fixed 8 bytes.
     */
    override fun allocationSize(value: AssumerChatListEventListener) = 8UL

    override fun write(value: AssumerChatListEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
