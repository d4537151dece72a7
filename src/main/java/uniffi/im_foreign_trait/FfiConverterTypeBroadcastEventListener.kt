/*
 * Maps BroadcastEventListener objects to 64-bit handles and back so they can cross the FFI
 * boundary. write and read only pass that handle through a ByteBuffer, delegating to lower and
 * lift, so both paths share one handleMap.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

// FfiConverter protocol for callback interfaces
internal object FfiConverterTypeBroadcastEventListener: FfiConverter<BroadcastEventListener, Long> {
    internal val handleMap = UniffiHandleMap<BroadcastEventListener>()

    override fun lower(value: BroadcastEventListener): Long {
        if (value is BroadcastEventListenerImpl) {
            return value.uniffiCloneHandle()
        }
        return handleMap.insert(value)
    }

    override fun allocationSize(value: BroadcastEventListener) = Long.SIZE_BYTES.toULong()

    override fun write(value: BroadcastEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }

    override fun lift(value: Long): BroadcastEventListener {
        // A clear low bit means a handle to wrap in BroadcastEventListenerImpl; a set low bit
        // means the object is taken back out of handleMap.
        return if ((value and 1.toLong()) == 0.toLong()) {
            (BroadcastEventListenerImpl(UniffiWithHandle, value))
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): BroadcastEventListener {
        return lift(buf.getLong())
    }
}
