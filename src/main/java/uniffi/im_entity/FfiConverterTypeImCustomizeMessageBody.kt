/*
 * Converts an ImCustomizeMessageBody to and from buffer bytes as content, then customize type,
 * then a sequence of source items, each handled by its own converter. All three methods use this
 * order because the bytes carry no field markers.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCustomizeMessageBody: FfiConverterRustBuffer<ImCustomizeMessageBody> {
    override fun read(buf: ByteBuffer): ImCustomizeMessageBody {
        return ImCustomizeMessageBody(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeImSourceItem.read(buf),
        )
    }

    /**
     * The total must equal what write emits so that the buffer is sized for all three fields.
     */
    override fun allocationSize(value: ImCustomizeMessageBody) = (
            FfiConverterString.allocationSize(value.content) +
            FfiConverterString.allocationSize(value.customizeType) +
            FfiConverterSequenceTypeImSourceItem.allocationSize(value.sourceItems)
    )

    override fun write(value: ImCustomizeMessageBody, buf: ByteBuffer) {
        FfiConverterString.write(value.content, buf)
        FfiConverterString.write(value.customizeType, buf)
        FfiConverterSequenceTypeImSourceItem.write(value.sourceItems, buf)
    }
}
