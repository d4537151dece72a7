/*
 * Turns ChatTagStreamEventListener objects into 64-bit handles and back for calls across the FFI
 * boundary. write and read send the handle through a ByteBuffer, relying on lower and lift, which
 * share handleMap.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatTagStreamEventListener: FfiConverter<ChatTagStreamEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatTagStreamEventListener>()

    override fun lower(value: ChatTagStreamEventListener): Long {
        if (value is ChatTagStreamEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: ChatTagStreamEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatTagStreamEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatTagStreamEventListener {
        // The low bit decides the source: clear wraps the handle in
        // ChatTagStreamEventListenerImpl, set removes the object from handleMap.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatTagStreamEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatTagStreamEventListener {
        return lift(buf.getLong())
    }
}
