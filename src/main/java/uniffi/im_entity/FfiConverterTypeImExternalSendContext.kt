/*
 * Converts ImExternalSendContext to and from the flat byte layout carried in a RustBuffer across
 * the FFI boundary. Each of its seven fields is handled by its own converter. read, allocationSize
 * and write all visit the fields in one fixed order: cid, chatId, msgType, body, replyMsgId,
 * assumerId, options. That order is the wire contract. Adding, removing or reordering a field must
 * be done the same way in all three methods and on the Rust side, or every later field decodes
 * from the wrong offset.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExternalSendContext: FfiConverterRustBuffer<ImExternalSendContext> {
    override fun read(buf: ByteBuffer): ImExternalSendContext {
        // Arguments are positional, so each read here must match both the wire order and the
        // constructor's parameter order; three adjacent String reads would silently swap values if
        // either order drifted.
        return ImExternalSendContext(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeImSendMessageBody.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImExternalSendOptions.read(buf),
        )
    }

    /**
     * The total is the sum of the field sizes, computed in the same order that write uses.
     */
    override fun allocationSize(value: ImExternalSendContext) = (
            FfiConverterString.allocationSize(value.cid) +
            FfiConverterString.allocationSize(value.chatId) +
            FfiConverterString.allocationSize(value.msgType) +
            FfiConverterTypeImSendMessageBody.allocationSize(value.body) +
            FfiConverterOptionalString.allocationSize(value.replyMsgId) +
            FfiConverterOptionalString.allocationSize(value.assumerId) +
            FfiConverterOptionalTypeImExternalSendOptions.allocationSize(value.options)
    )

    override fun write(value: ImExternalSendContext, buf: ByteBuffer) {
            FfiConverterString.write(value.cid, buf)
            FfiConverterString.write(value.chatId, buf)
            FfiConverterString.write(value.msgType, buf)
            FfiConverterTypeImSendMessageBody.write(value.body, buf)
            FfiConverterOptionalString.write(value.replyMsgId, buf)
            FfiConverterOptionalString.write(value.assumerId, buf)
            FfiConverterOptionalTypeImExternalSendOptions.write(value.options, buf)
    }
}
