/*
 * Carries RecentChatGroupEventListener objects across the native boundary as Long handles; lower
 * and write produce the handle, while lift and read turn it back into an object, either a new Impl
 * or the stored foreign instance.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeRecentChatGroupEventListener : FfiConverter<RecentChatGroupEventListener, Long> {
    internal val handleMap = UniffiHandleMap<RecentChatGroupEventListener>()

    /**
     * Impl instances pass a clone of their handle; other implementations are added to handleMap.
     */
    override fun lower(value: RecentChatGroupEventListener): Long {
        if (value is RecentChatGroupEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    /**
     * 8 bytes, matching the single Long written by write.
     */
    override fun allocationSize(value: RecentChatGroupEventListener) = 8UL

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): RecentChatGroupEventListener {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            RecentChatGroupEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun write(value: RecentChatGroupEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
