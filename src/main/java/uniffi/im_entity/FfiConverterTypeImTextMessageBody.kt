/*
 * Serializes ImTextMessageBody as its single text string, so its encoding is exactly the string
 * converter's.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImTextMessageBody: FfiConverterRustBuffer<ImTextMessageBody> {
    override fun read(buf: ByteBuffer): ImTextMessageBody {
        return ImTextMessageBody(
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is just the encoded size of text, because nothing else is written.
     */
    override fun allocationSize(value: ImTextMessageBody) = (
            FfiConverterString.allocationSize(value.text)
    )

    override fun write(value: ImTextMessageBody, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
    }
}
