/*
 * Translates PushSettingEventListener objects to and from Long handles, wrapping even handles in a
 * new Impl and taking odd ones back out of handleMap.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypePushSettingEventListener : FfiConverter<PushSettingEventListener, Long> {
    internal val handleMap = UniffiHandleMap<PushSettingEventListener>()

    /**
     * Impl instances pass a cloned handle; other implementations get a handleMap entry.
     */
    override fun lower(value: PushSettingEventListener): Long {
        if (value is PushSettingEventListenerImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: PushSettingEventListener) = 8UL

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): PushSettingEventListener {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            PushSettingEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    /**
     * Encodes through lower, so writing a foreign implementation also registers it in handleMap.
     */
    override fun write(value: PushSettingEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
