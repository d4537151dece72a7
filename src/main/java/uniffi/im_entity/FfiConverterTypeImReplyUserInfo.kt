/*
 * Converts ImReplyUserInfo to and from a ByteBuffer as a String userId, then a Long ctime, each
 * field passed to its own converter in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImReplyUserInfo: FfiConverterRustBuffer<ImReplyUserInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImReplyUserInfo {
        return ImReplyUserInfo(
            `userId` = FfiConverterString.read(buf),
            `ctime` = FfiConverterLong.read(buf),
        )
    }

    /**
     * The size comes from the string converter for this particular userId, so it is worked out for
     * each value rather than fixed.
     */
    override fun allocationSize(value: ImReplyUserInfo) = (
            FfiConverterString.allocationSize(value.`userId`) +
            FfiConverterLong.allocationSize(value.`ctime`)
    )

    override fun write(value: ImReplyUserInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`userId`, buf)
        FfiConverterLong.write(value.`ctime`, buf)
    }
}
