/*
 * Maps AppCmdEventListener objects to and from 64-bit handles. Rust-side objects are wrapped in
 * AppCmdEventListenerImpl, and other implementations are registered in handleMap under the handle
 * that crosses over. read and write pass that handle through an 8-byte buffer slot via lift and
 * lower.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeAppCmdEventListener: FfiConverter<AppCmdEventListener, Long> {
    /**
     * Holds foreign listeners between lower, which inserts them, and lift, which removes them.
     */
    internal val handleMap = UniffiHandleMap<AppCmdEventListener>()

    // Handles with the lowest bit clear come from the Rust side; others are foreign handles.
    override fun lift(value: Long): AppCmdEventListener {
        return if ((value and 1L) == 0L) {
            AppCmdEventListenerImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): AppCmdEventListener {
        return lift(buf.getLong())
    }

    override fun lower(value: AppCmdEventListener): Long {
        if (value is AppCmdEventListenerImpl) {
            // Passes a cloned handle rather than the wrapper's own handle.
            return value.uniffiCloneHandle()
        } else {
            // Any listener that is not the Rust-backed wrapper is registered here, and the
            // returned key becomes the handle.
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: AppCmdEventListener) = 8UL

    override fun write(value: AppCmdEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
