/*
 * Turns SessionLifecycleEventListener objects into Long handles and back; the handle's low bit
 * decides whether lift wraps a native object in a new Impl or returns a foreign one from
 * handleMap.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeSessionLifecycleEventListener : FfiConverter<SessionLifecycleEventListener, Long> {
    internal val handleMap = UniffiHandleMap<SessionLifecycleEventListener>()

    /**
     * Impl values pass a cloned handle; other implementations are stored in handleMap.
     */
    override fun lower(value: SessionLifecycleEventListener): Long {
        if (value is SessionLifecycleEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: SessionLifecycleEventListener) = 8UL

    /**
     * Reads 8 bytes as one Long and decodes it with lift.
     */
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): SessionLifecycleEventListener {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            SessionLifecycleEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    /**
     * Goes through lower, so a foreign implementation is registered in handleMap here.
     */
    override fun write(value: SessionLifecycleEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
