/*
 * Maps ChatMemberEventListener objects to 64-bit handles and back for the FFI boundary. write and
 * read move the handle through a ByteBuffer via lower and lift.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatMemberEventListener: FfiConverter<ChatMemberEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatMemberEventListener>()

    override fun lower(value: ChatMemberEventListener): Long {
        if (value is ChatMemberEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: ChatMemberEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatMemberEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatMemberEventListener {
        // For example, handle 4 (binary 100) is wrapped as ChatMemberEventListenerImpl, while 5
        // (binary 101) is looked up and removed from handleMap.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatMemberEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatMemberEventListener {
        return lift(buf.getLong())
    }
}
