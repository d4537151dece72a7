/*
 * Converts an ImMsgReplyOperation to and from a ByteBuffer: a message id string, two Longs, then a
 * list of ImMsgReplyItem handled by its sequence converter. The list comes last, after the fixed
 * fields, in read, allocationSize and write alike.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgReplyOperation: FfiConverterRustBuffer<ImMsgReplyOperation> {
    override fun read(buf: ByteBuffer): ImMsgReplyOperation {
        return ImMsgReplyOperation(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterSequenceTypeImMsgReplyItem.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgReplyOperation) = (
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterLong.allocationSize(value.replyId) +
            FfiConverterLong.allocationSize(value.ctime) +
            FfiConverterSequenceTypeImMsgReplyItem.allocationSize(value.items)
    )

    override fun write(value: ImMsgReplyOperation, buf: ByteBuffer) {
        FfiConverterString.write(value.msgId, buf)
        FfiConverterLong.write(value.replyId, buf)
        FfiConverterLong.write(value.ctime, buf)
        FfiConverterSequenceTypeImMsgReplyItem.write(value.items, buf)
    }
}
