package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeUserChatSettingEventListener: FfiConverter<UserChatSettingEventListener, Long> {
    internal val handleMap = UniffiHandleMap<UserChatSettingEventListener>()

    /**
     * Each call with a non-Impl listener adds a new handleMap entry, kept until lift removes it.
     */
    override fun lower(value: UserChatSettingEventListener): Long {
        if (value is UserChatSettingEventListenerImpl) {
            // Rust backed object, clone the handle
            return value.uniffiCloneHandle()
        } else {
            // Trait delegate object, lower it into a handle
            return handleMap.insert(value)
        }
    }

    /**
     * Low bit picks the owner: even values wrap a new Impl around the handle, odd values are
     * removed from handleMap, so an odd handle lifts only once.
     */
    override fun lift(value: Long): UserChatSettingEventListener {
        if ((value and 1.toLong()) == 0.toLong()) {
            // Rust-generated handle, construct a new class that uses the handle to implement the
            // interface
            return UserChatSettingEventListenerImpl(UniffiWithHandle, value)
        } else {
            // Foreign trait implementation, odd-numbered handles, lookup the handle in the `handleMap`
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): UserChatSettingEventListener {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: UserChatSettingEventListener) = 8UL

    override fun write(value: UserChatSettingEventListener, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
