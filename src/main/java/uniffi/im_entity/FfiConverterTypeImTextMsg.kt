/*
 * Serializes ImTextMsg as one text string, producing the same bytes that ImTextMessageBody
 * produces for equal text.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImTextMsg: FfiConverterRustBuffer<ImTextMsg> {
    override fun read(buf: ByteBuffer): ImTextMsg {
        return ImTextMsg(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImTextMsg) = (
            FfiConverterString.allocationSize(value.text)
    )

    override fun write(value: ImTextMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
    }
}
