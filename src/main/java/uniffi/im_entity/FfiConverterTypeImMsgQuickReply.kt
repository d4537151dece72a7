/*
 * Serializes ImMsgQuickReply by handing its single data list to the sequence converter for
 * ImQuickReplyInfo, so the record's bytes are exactly that list's bytes, with nothing added before
 * or after.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgQuickReply: FfiConverterRustBuffer<ImMsgQuickReply> {
    override fun read(buf: ByteBuffer): ImMsgQuickReply {
        return ImMsgQuickReply(
            FfiConverterSequenceTypeImQuickReplyInfo.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgQuickReply) = (
            FfiConverterSequenceTypeImQuickReplyInfo.allocationSize(value.data)
    )

    override fun write(value: ImMsgQuickReply, buf: ByteBuffer) {
        FfiConverterSequenceTypeImQuickReplyInfo.write(value.data, buf)
    }
}
