/*
 * Converts an ImMsgReplyItem to and from a ByteBuffer as userId, ctime, replyCid, state. Every
 * method follows that one order, because read rebuilds the record from positions alone.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImMsgReplyItem: FfiConverterRustBuffer<ImMsgReplyItem> {
    override fun read(buf: ByteBuffer): ImMsgReplyItem {
        return ImMsgReplyItem(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgReplyItem) = (
            FfiConverterString.allocationSize(value.userId) +
            FfiConverterLong.allocationSize(value.ctime) +
            FfiConverterString.allocationSize(value.replyCid) +
            FfiConverterInt.allocationSize(value.state)
    )

    override fun write(value: ImMsgReplyItem, buf: ByteBuffer) {
        FfiConverterString.write(value.userId, buf)
        FfiConverterLong.write(value.ctime, buf)
        FfiConverterString.write(value.replyCid, buf)
        FfiConverterInt.write(value.state, buf)
    }
}
