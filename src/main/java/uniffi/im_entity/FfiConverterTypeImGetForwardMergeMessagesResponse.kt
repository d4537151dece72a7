/*
 * Converts a forward-merge messages response between its Kotlin record and a byte buffer. The
 * fields go in a fixed order: an optional message, an optional list of messages, then the
 * next-message id string. allocationSize adds up each field converter's size so the buffer can be
 * sized before write fills it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImGetForwardMergeMessagesResponse: FfiConverterRustBuffer<ImGetForwardMergeMessagesResponse> {
    override fun allocationSize(value: ImGetForwardMergeMessagesResponse): ULong {
        return (
            FfiConverterOptionalTypeImMessage.allocationSize(value.`msg`)
            + FfiConverterOptionalSequenceTypeImMessage.allocationSize(value.`mergeMsgs`)
            + FfiConverterString.allocationSize(value.`nextMsgId`)
        )
    }

    /**
     * The constructor takes its arguments by position, so these reads must follow the same field
     * order as write; otherwise every later field is misparsed.
     */
    override fun read(buf: ByteBuffer): ImGetForwardMergeMessagesResponse {
        return ImGetForwardMergeMessagesResponse(
            FfiConverterOptionalTypeImMessage.read(buf),
            FfiConverterOptionalSequenceTypeImMessage.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun write(value: ImGetForwardMergeMessagesResponse, buf: ByteBuffer) {
            FfiConverterOptionalTypeImMessage.write(value.`msg`, buf)
            FfiConverterOptionalSequenceTypeImMessage.write(value.`mergeMsgs`, buf)
            FfiConverterString.write(value.`nextMsgId`, buf)
    }
}
