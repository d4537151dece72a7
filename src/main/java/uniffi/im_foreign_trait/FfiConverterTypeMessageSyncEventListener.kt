/*
 * Encodes MessageSyncEventListener objects as single Long handles; lower and write produce
 * handles, lift and read rebuild objects, and handleMap keeps foreign implementations alive
 * between the two.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeMessageSyncEventListener : FfiConverter<MessageSyncEventListener, Long> {
    internal val handleMap = UniffiHandleMap<MessageSyncEventListener>()

    /**
     * Impl instances pass a clone of their own handle; other implementations are inserted into
     * handleMap.
     */
    override fun lower(value: MessageSyncEventListener): Long {
        if (value is MessageSyncEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    /**
     * Always 8, since write stores exactly one Long.
     */
    override fun allocationSize(value: MessageSyncEventListener) = 8UL

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): MessageSyncEventListener {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            MessageSyncEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun write(value: MessageSyncEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
