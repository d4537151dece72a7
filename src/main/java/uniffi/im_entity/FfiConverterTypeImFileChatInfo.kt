/*
 * Encodes ImFileChatInfo as a Long fileId followed by the fileLink and shortFileLink strings, and
 * decodes it in that same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImFileChatInfo: FfiConverterRustBuffer<ImFileChatInfo> {
    override fun read(buf: ByteBuffer): ImFileChatInfo {
        return ImFileChatInfo(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImFileChatInfo) = (
            FfiConverterLong.allocationSize(value.fileId) +
            FfiConverterString.allocationSize(value.fileLink) +
            FfiConverterString.allocationSize(value.shortFileLink)
    )

    /**
     * Each write advances buf's position, so buf must have at least allocationSize(value) bytes
     * left; with a shorter buffer, ByteBuffer throws rather than truncating.
     */
    override fun write(value: ImFileChatInfo, buf: ByteBuffer) {
            FfiConverterLong.write(value.fileId, buf)
            FfiConverterString.write(value.fileLink, buf)
            FfiConverterString.write(value.shortFileLink, buf)
    }
}
