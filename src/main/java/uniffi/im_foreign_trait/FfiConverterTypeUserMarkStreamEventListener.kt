package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeUserMarkStreamEventListener: FfiConverter<UserMarkStreamEventListener, Long> {
    internal val handleMap = UniffiHandleMap<UserMarkStreamEventListener>()

    /**
     * Lowering the same foreign listener twice inserts it twice and yields two handles.
     */
    override fun lower(value: UserMarkStreamEventListener): Long {
        if (value is UserMarkStreamEventListenerImpl) {
            // Rust backed object, clone the handle
            return value.uniffiCloneHandle()
        } else {
            // Trait delegate object, lower it into a handle
            return handleMap.insert(value)
        }
    }

    /**
     * An even handle becomes a new Impl. An odd handle is taken out of handleMap, so a second lift
     * of the same odd value cannot find it.
     */
    override fun lift(value: Long): UserMarkStreamEventListener {
        if ((value and 1.toLong()) == 0.toLong()) {
            // Rust-generated handle, construct a new class that uses the handle to implement the
            // interface
            return UserMarkStreamEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Foreign trait implementation, odd-numbered handles, lookup the handle in the `handleMap`
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): UserMarkStreamEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: UserMarkStreamEventListener) = 8UL

    override fun write(value: UserMarkStreamEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
