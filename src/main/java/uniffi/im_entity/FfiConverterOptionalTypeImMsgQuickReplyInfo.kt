/*
 * Handles nullable ImMsgQuickReplyInfo values across the buffer boundary: write emits a presence
 * byte and then the value, read reverses this, and allocationSize reports the total number of
 * bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMsgQuickReplyInfo: FfiConverterRustBuffer<ImMsgQuickReplyInfo?> {
    override fun read(buf: ByteBuffer): ImMsgQuickReplyInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMsgQuickReplyInfo.read(buf)
    }

    override fun allocationSize(value: ImMsgQuickReplyInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, an inner encoding of 12 bytes gives 13.
            return 1UL + FfiConverterTypeImMsgQuickReplyInfo.allocationSize(value)
        }
    }

    override fun write(value: ImMsgQuickReplyInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMsgQuickReplyInfo.write(value, buf)
        }
    }
}
