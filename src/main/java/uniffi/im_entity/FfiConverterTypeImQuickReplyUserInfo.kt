/*
 * Converts ImQuickReplyUserInfo to and from a ByteBuffer as a String userId, then a Long ctime,
 * each handled by its own converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImQuickReplyUserInfo: FfiConverterRustBuffer<ImQuickReplyUserInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImQuickReplyUserInfo {
        return ImQuickReplyUserInfo(
            `userId` = FfiConverterString.read(buf),
            `ctime` = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImQuickReplyUserInfo) = (
            FfiConverterString.allocationSize(value.`userId`) +
            FfiConverterLong.allocationSize(value.`ctime`)
    )

    override fun write(value: ImQuickReplyUserInfo, buf: ByteBuffer) {
        // FfiConverterTypeImReplyUserInfo uses this same String-then-Long layout, and read takes
        // the first value as the string.
        FfiConverterString.write(value.`userId`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
    }
}
