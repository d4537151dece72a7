/*
 * Turns ChatBoxChatListEventListener objects into 64-bit handles and back so they can cross the
 * FFI boundary, with write and read moving that same handle through a ByteBuffer by way of lower
 * and lift.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatBoxChatListEventListener: FfiConverter<ChatBoxChatListEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatBoxChatListEventListener>()

    override fun lower(value: ChatBoxChatListEventListener): Long {
        // An existing wrapper already holds a handle, so it hands out a clone of it instead of
        // being registered in handleMap.
        if (value is ChatBoxChatListEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    /**
     * Always eight bytes, because write puts only the handle.
     */
    override fun allocationSize(value: ChatBoxChatListEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatBoxChatListEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatBoxChatListEventListener {
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatBoxChatListEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatBoxChatListEventListener {
        return lift(buf.getLong())
    }
}
