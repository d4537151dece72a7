/*
 * Serializes ImRecentChatTagUpdate with the same four-field layout as the group update: three
 * Longs (id, preId, nextId) and then the isShow Boolean, sized, written and read in one shared
 * order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImRecentChatTagUpdate : FfiConverterRustBuffer<ImRecentChatTagUpdate> {
    override fun allocationSize(value: ImRecentChatTagUpdate) = (
            FfiConverterLong.allocationSize(value.`id`) +
            FfiConverterLong.allocationSize(value.`preId`) +
            FfiConverterLong.allocationSize(value.`nextId`) +
            FfiConverterBoolean.allocationSize(value.`isShow`)
    )

    /**
     * The arguments are positional, so their order must match both the constructor's parameter
     * order and the order used by write; swapping two Longs would still compile but silently
     * exchange their values.
     */
    override fun read(buf: ByteBuffer) =
        ImRecentChatTagUpdate(
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )

    override fun write(value: ImRecentChatTagUpdate, buf: ByteBuffer) {
        FfiConverterLong.write(value.`id`, buf)
        FfiConverterLong.write(value.`preId`, buf)
        FfiConverterLong.write(value.`nextId`, buf)
        FfiConverterBoolean.write(value.`isShow`, buf)
    }
}
