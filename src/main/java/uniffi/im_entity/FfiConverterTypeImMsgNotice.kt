/*
 * Converts an ImMsgNotice to and from a ByteBuffer as a boolean isAll followed by a string
 * sequence of userIds. read, allocationSize and write all keep this same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMsgNotice: FfiConverterRustBuffer<ImMsgNotice> {
    override fun read(buf: ByteBuffer): ImMsgNotice {
        return ImMsgNotice(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgNotice) = (
            FfiConverterBoolean.allocationSize(value.isAll) +
            FfiConverterSequenceString.allocationSize(value.userIds)
    )

    override fun write(value: ImMsgNotice, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.isAll, buf)
            FfiConverterSequenceString.write(value.userIds, buf)
    }
}
