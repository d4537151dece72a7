package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeWebsocketEventListener: FfiConverter<WebsocketEventListener, Long> {
    internal val handleMap = UniffiHandleMap<WebsocketEventListener>()

    /**
     * Every non-Impl listener gets a fresh handleMap entry per call.
     */
    override fun lower(value: WebsocketEventListener): Long {
        if (value is WebsocketEventListenerImpl) {
            // Rust backed object, clone the handle
            return value.uniffiCloneHandle()
        } else {
            // Trait delegate object, lower it into a handle
            return handleMap.insert(value)
        }
    }

    /**
     * Bit 0 decides the path: even means a handle to wrap, odd means a handleMap key that is
     * removed on lift and so valid once.
     */
    override fun lift(value: Long): WebsocketEventListener {
        if ((value and 1.toLong()) == 0.toLong()) {
            // Rust-generated handle, construct a new class that uses the handle to implement the
            // interface
            return WebsocketEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Foreign trait implementation, odd-numbered handles, lookup the handle in the `handleMap`
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): WebsocketEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: WebsocketEventListener) = 8UL

    override fun write(value: WebsocketEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
