/*
 * Converts an ImCreateMessageResponse to and from buffer bytes as seven fields in fixed order:
 * chat id, message type, message id, seq, pos, cid and ctime. Each long and string goes through
 * its own converter, and nothing marks where one field ends, so every method must keep this
 * sequence.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCreateMessageResponse: FfiConverterRustBuffer<ImCreateMessageResponse> {
    override fun read(buf: ByteBuffer): ImCreateMessageResponse {
        // The positional arguments must follow the constructor's parameter order, and reading in
        // any other order would put the bytes into the wrong fields.
        return ImCreateMessageResponse(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImCreateMessageResponse) = (
            FfiConverterLong.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.msgType) +
            FfiConverterLong.allocationSize(value.msgId) +
            FfiConverterLong.allocationSize(value.seq) +
            FfiConverterLong.allocationSize(value.pos) +
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterLong.allocationSize(value.ctime)
    )

    override fun write(value: ImCreateMessageResponse, buf: ByteBuffer) {
        FfiConverterLong.write(value.chatId, buf)
        FfiConverterString.write(value.msgType, buf)
        FfiConverterLong.write(value.msgId, buf)
        FfiConverterLong.write(value.seq, buf)
        FfiConverterLong.write(value.pos, buf)
        FfiConverterString.write(value.cid, buf)
        FfiConverterLong.write(value.ctime, buf)
    }
}
