/*
 * Carries MessageSendInterceptor values across the native boundary as Long handles, choosing by
 * the handle's low bit whether to wrap a native object or return a stored foreign one.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeMessageSendInterceptor : FfiConverter<MessageSendInterceptor, Long> {
    internal val handleMap = UniffiHandleMap<MessageSendInterceptor>()

    /**
     * An Impl already wraps a native handle and passes a clone of it; anything else is stored in
     * handleMap.
     */
    override fun lower(value: MessageSendInterceptor): Long {
        if (value is MessageSendInterceptorImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun allocationSize(value: MessageSendInterceptor) = 8UL

    /**
     * Takes one 8-byte Long and decodes it with lift, mirroring write.
     */
    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): MessageSendInterceptor {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            MessageSendInterceptorImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun write(value: MessageSendInterceptor, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
