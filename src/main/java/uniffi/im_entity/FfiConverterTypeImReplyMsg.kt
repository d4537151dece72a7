/*
 * Serializes ImReplyMsg as a required refMsgId string followed by an optional embedded
 * ImRefMessage, and sizes, writes and reads the two in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImReplyMsg : FfiConverterRustBuffer<ImReplyMsg> {
    override fun allocationSize(value: ImReplyMsg) = (
            FfiConverterString.allocationSize(value.`refMsgId`) +
            FfiConverterOptionalTypeImRefMessage.allocationSize(value.`refMsg`)
    )

    override fun read(buf: ByteBuffer) =
        ImReplyMsg(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImRefMessage.read(buf),
        )

    override fun write(value: ImReplyMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.`refMsgId`, buf)
        // A null refMsg is encoded by the optional converter rather than left out, so read still
        // finds its slot after refMsgId.
        FfiConverterOptionalTypeImRefMessage.write(value.`refMsg`, buf)
    }
}
