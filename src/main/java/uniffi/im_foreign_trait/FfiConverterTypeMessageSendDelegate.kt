/*
 * Maps MessageSendDelegate values to Long handles and back; write and read only put or get that
 * Long in a ByteBuffer around lower and lift.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

object FfiConverterTypeMessageSendDelegate : FfiConverter<MessageSendDelegate, Long> {
    internal val handleMap = UniffiHandleMap<MessageSendDelegate>()

    /**
     * Native-backed Impl values pass a cloned handle; other implementations are registered in
     * handleMap.
     */
    override fun lower(value: MessageSendDelegate): Long {
        if (value is MessageSendDelegateImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    /**
     * Fixed at 8 bytes, the size of the one Long that write puts into the buffer.
     */
    override fun allocationSize(value: MessageSendDelegate) = 8UL

    override fun read(buf: ByteBuffer) = lift(buf.getLong())

    override fun lift(value: Long): MessageSendDelegate {
        // An even handle wraps a native object; an odd one is a foreign implementation held in handleMap
        return if (((value and 1L) == 0L)) {
            MessageSendDelegateImpl(UniffiWithHandle, value)
        } else {
            handleMap.remove(value)
        }
    }

    override fun write(value: MessageSendDelegate, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
