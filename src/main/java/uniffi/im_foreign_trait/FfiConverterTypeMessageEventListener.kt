/*
 * Converts MessageEventListener objects to and from 64-bit handles for the native side: lower and
 * write turn an object into a handle, while lift and read turn a handle back into an object, and
 * handleMap holds the foreign ones in between.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeMessageEventListener : FfiConverter<MessageEventListener, Long> {
    internal val handleMap = UniffiHandleMap<MessageEventListener>()

    /**
     * Objects that already wrap a native handle pass a clone of it; any other implementation gets
     * a new entry in handleMap.
     */
    override fun lower(value: MessageEventListener): Long {
        if (value is MessageEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: MessageEventListener) = 8UL

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): MessageEventListener {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            MessageEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun write(value: MessageEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
