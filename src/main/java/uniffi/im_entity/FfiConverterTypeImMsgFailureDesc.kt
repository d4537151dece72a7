/*
 * Converts an ImMsgFailureDesc to and from a ByteBuffer as three strings: chatId, msgId, then
 * errMsg.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMsgFailureDesc: FfiConverterRustBuffer<ImMsgFailureDesc> {
    override fun read(buf: ByteBuffer): ImMsgFailureDesc {
        // Reads fill the constructor parameters by position. With three strings, any reordering
        // here or in write still compiles but mislabels the fields.
        return ImMsgFailureDesc(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImMsgFailureDesc) = (
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.msgId) +
            FfiConverterString.allocationSize(value.errMsg)
    )

    override fun write(value: ImMsgFailureDesc, buf: ByteBuffer) {
            FfiConverterString.write(value.chatId, buf)
            FfiConverterString.write(value.msgId, buf)
            FfiConverterString.write(value.errMsg, buf)
    }
}
