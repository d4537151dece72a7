/*
 * Encodes an ImAppChatInfo, whose only field is appId, as that string through FfiConverterString;
 * read, write and allocationSize all rely on this one-field layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppChatInfo: FfiConverterRustBuffer<ImAppChatInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppChatInfo {
        return ImAppChatInfo(
            `appId` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImAppChatInfo) = (
            FfiConverterString.allocationSize(value.`appId`)
    )

    override fun write(value: ImAppChatInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`appId`, buf)
    }
}
