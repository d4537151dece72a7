/*
 * Converts ChatInfoEventListener objects to 64-bit handles and back for calls across the FFI
 * boundary. read and write are thin wrappers that move the handle through a ByteBuffer using lift
 * and lower.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeChatInfoEventListener: FfiConverter<ChatInfoEventListener, Long> {
    internal val handleMap = UniffiHandleMap<ChatInfoEventListener>()

    override fun lower(value: ChatInfoEventListener): Long {
        if (value is ChatInfoEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        // Any other implementation is stored in handleMap, and the key it gets back is the handle
        // that crosses the boundary.
        return handleMap.insert(value)
    }

    override fun allocationSize(value: ChatInfoEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: ChatInfoEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): ChatInfoEventListener {
        return if ((value and 1.toLong()) == 0.toLong()) {
            (ChatInfoEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): ChatInfoEventListener {
        return lift(buf.getLong())
    }
}
