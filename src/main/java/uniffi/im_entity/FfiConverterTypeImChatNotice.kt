/*
 * Serializes ImChatNotice to and from a byte buffer as noticeType followed by noticeTarget.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImChatNotice: FfiConverterRustBuffer<ImChatNotice> {
    override fun read(buf: ByteBuffer): ImChatNotice {
        return ImChatNotice(
            noticeType = FfiConverterString.read(buf),
            noticeTarget = FfiConverterInt.read(buf),
        )
    }

    /**
     * The size needed by write is the sum of each field's own size, so adding a field means
     * updating all three methods together.
     */
    override fun allocationSize(value: ImChatNotice) = (
            FfiConverterString.allocationSize(value.noticeType) +
            FfiConverterInt.allocationSize(value.noticeTarget)
    )

    override fun write(value: ImChatNotice, buf: ByteBuffer) {
        FfiConverterString.write(value.noticeType, buf)
        FfiConverterInt.write(value.noticeTarget, buf)
    }
}
