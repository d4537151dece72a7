/*
 * Lowers ChatListEventListener objects to 64-bit handles and lifts handles back into objects for
 * the FFI boundary. The buffer form is just the handle, written and read through lower and lift.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatListEventListener: FfiConverter<ChatListEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatListEventListener>()

    override fun lower(value: ChatListEventListener): Long {
        if (value is ChatListEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: ChatListEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatListEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatListEventListener {
        // An even handle becomes a new ChatListEventListenerImpl; an odd one is removed from
        // handleMap and returned.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatListEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatListEventListener {
        return lift(buf.getLong())
    }
}
