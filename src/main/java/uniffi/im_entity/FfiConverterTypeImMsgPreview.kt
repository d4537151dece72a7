/*
 * Converts an ImMsgPreview to and from a ByteBuffer by passing its five fields in turn to the
 * String and Long converters. read, allocationSize and write all use one order: msgId, sender,
 * name, contentPreviews, ctime.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgPreview: FfiConverterRustBuffer<ImMsgPreview> {
    override fun read(buf: ByteBuffer): ImMsgPreview {
        // Arguments are positional, so this read order must match both the constructor's parameter
        // order and the order used by write.
        return ImMsgPreview(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgPreview) = (
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterString.allocationSize(value.sender) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.contentPreviews) +
            FfiConverterLong.allocationSize(value.ctime)
    )

    override fun write(value: ImMsgPreview, buf: ByteBuffer) {
        FfiConverterString.write(value.msgId, buf)
        FfiConverterString.write(value.sender, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.contentPreviews, buf)
        FfiConverterLong.write(value.ctime, buf)
    }
}
