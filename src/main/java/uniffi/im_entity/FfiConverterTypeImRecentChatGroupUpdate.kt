/*
 * Moves an ImRecentChatGroupUpdate across the FFI boundary: allocationSize sizes the buffer, write
 * emits id, preId, nextId and isShow in that order, and read takes them back in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImRecentChatGroupUpdate : FfiConverterRustBuffer<ImRecentChatGroupUpdate> {
    /**
     * Under UniFFI's fixed sizes for Long and Boolean, this is 8 + 8 + 8 + 1 = 25 bytes for every
     * value.
     */
    override fun allocationSize(value: ImRecentChatGroupUpdate) = (
            FfiConverterLong.allocationSize(value.`id`) +
            FfiConverterLong.allocationSize(value.`preId`) +
            FfiConverterLong.allocationSize(value.`nextId`) +
            FfiConverterBoolean.allocationSize(value.`isShow`)
    )

    override fun read(buf: ByteBuffer) =
        ImRecentChatGroupUpdate(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )

    override fun write(value: ImRecentChatGroupUpdate, buf: ByteBuffer) {
        FfiConverterLong.write(value.`id`, buf)
        FfiConverterLong.write(value.`preId`, buf)
        FfiConverterLong.write(value.`nextId`, buf)
        FfiConverterBoolean.write(value.`isShow`, buf)
    }
}
