/*
 * Converts ImQuickReplyResponse to and from a ByteBuffer as a Long, a String and a Long, each
 * passed to its own converter in that fixed order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImQuickReplyResponse: FfiConverterRustBuffer<ImQuickReplyResponse> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImQuickReplyResponse {
        return ImQuickReplyResponse(
            `replyId` = FfiConverterLong.read(buf),
            `replyCid` = FfiConverterString.read(buf),
            `ctime` = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImQuickReplyResponse) = (
            FfiConverterLong.allocationSize(value.`replyId`) +
            FfiConverterString.allocationSize(value.`replyCid`) +
            FfiConverterLong.allocationSize(value.`ctime`)
    )

    override fun write(value: ImQuickReplyResponse, buf: ByteBuffer) {
        // replyId goes out as a Long here, while ImQuickReplyInfo carries its replyId as a String,
        // so the two layouts cannot stand in for each other.
        FfiConverterLong.write(value.`replyId`, buf)
        FfiConverterString.write(value.`replyCid`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
    }
}
