/*
 * Converts an ImNotice to and from a ByteBuffer as noticeType, isAll, userIds, keeping one field
 * order across read, allocationSize and write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImNotice: FfiConverterRustBuffer<ImNotice> {
    override fun read(buf: ByteBuffer): ImNotice {
        return ImNotice(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImNotice) = (
            FfiConverterString.allocationSize(value.noticeType) +
            FfiConverterBoolean.allocationSize(value.isAll) +
            FfiConverterSequenceString.allocationSize(value.userIds)
    )

    /**
     * All three fields are always written, so the user id list is present even when isAll is true,
     * and the layout never depends on field values.
     */
    override fun write(value: ImNotice, buf: ByteBuffer) {
        FfiConverterString.write(value.noticeType, buf)
        FfiConverterBoolean.write(value.isAll, buf)
        FfiConverterSequenceString.write(value.userIds, buf)
    }
}
