/*
 * Converts ChatPropEventListener objects into 64-bit handles and back so they can be passed across
 * the FFI boundary. The ByteBuffer form is only that handle, handled by write and read through
 * lower and lift.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatPropEventListener: FfiConverter<ChatPropEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatPropEventListener>()

    override fun lower(value: ChatPropEventListener): Long {
        // Wrapper objects clone their own handle; every other implementation is inserted into
        // handleMap, whose key becomes the handle.
        if (value is ChatPropEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: ChatPropEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatPropEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatPropEventListener {
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatPropEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatPropEventListener {
        return lift(buf.getLong())
    }
}
