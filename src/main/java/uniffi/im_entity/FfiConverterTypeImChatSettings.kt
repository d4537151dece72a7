/*
 * Serializes ImChatSettings as six fields in a fixed order: msgNoticeType, unreadType, stickied,
 * boxType, atallNoticeType and specialFollowType.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImChatSettings: FfiConverterRustBuffer<ImChatSettings> {
    override fun read(buf: ByteBuffer): ImChatSettings {
        // The boolean stickied sits third among five ints, so reordering any line here or in write
        // shifts every following field and misreads them.
        return ImChatSettings(
            msgNoticeType = FfiConverterInt.read(buf),
            unreadType = FfiConverterInt.read(buf),
            stickied = FfiConverterBoolean.read(buf),
            boxType = FfiConverterInt.read(buf),
            atallNoticeType = FfiConverterInt.read(buf),
            specialFollowType = FfiConverterInt.read(buf),
        )
    }

    /**
     * The size is the sum of the six field sizes and has to list exactly the fields write emits,
     * or the buffer ends up too small or too large.
     */
    override fun allocationSize(value: ImChatSettings) = (
            FfiConverterInt.allocationSize(value.msgNoticeType) +
            FfiConverterInt.allocationSize(value.unreadType) +
            FfiConverterBoolean.allocationSize(value.stickied) +
            FfiConverterInt.allocationSize(value.boxType) +
            FfiConverterInt.allocationSize(value.atallNoticeType) +
            FfiConverterInt.allocationSize(value.specialFollowType)
    )

    override fun write(value: ImChatSettings, buf: ByteBuffer) {
        FfiConverterInt.write(value.msgNoticeType, buf)
        FfiConverterInt.write(value.unreadType, buf)
        FfiConverterBoolean.write(value.stickied, buf)
        FfiConverterInt.write(value.boxType, buf)
        FfiConverterInt.write(value.atallNoticeType, buf)
        FfiConverterInt.write(value.specialFollowType, buf)
    }
}
