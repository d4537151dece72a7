/*
 * Serializes a quick-replies response as a long nextId followed by optional reply info. The
 * allocationSize, read and write members all walk those two fields in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImGetMessageQuickRepliesResponse: FfiConverterRustBuffer<ImGetMessageQuickRepliesResponse> {
    override fun allocationSize(value: ImGetMessageQuickRepliesResponse): ULong {
        return (
            FfiConverterLong.allocationSize(value.`nextId`)
            + FfiConverterOptionalTypeImMsgQuickReplyInfo.allocationSize(value.`replyInfo`)
        )
    }

    /**
     * read assumes the buffer is positioned at nextId; reading the optional first would
     * reinterpret the long's bytes as a presence marker.
     */
    override fun read(buf: ByteBuffer): ImGetMessageQuickRepliesResponse {
        return ImGetMessageQuickRepliesResponse(
            FfiConverterLong.read(buf),
            FfiConverterOptionalTypeImMsgQuickReplyInfo.read(buf),
        )
    }

    override fun write(value: ImGetMessageQuickRepliesResponse, buf: ByteBuffer) {
            FfiConverterLong.write(value.`nextId`, buf)
            FfiConverterOptionalTypeImMsgQuickReplyInfo.write(value.`replyInfo`, buf)
    }
}
