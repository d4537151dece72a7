/*
 * Encodes an ImAppCustomizeMessageBody as three strings, content, customizeType and msgDesc,
 * followed by the sourceItems list, with no separators between fields. read, write and
 * allocationSize must keep this order in step.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppCustomizeMessageBody: FfiConverterRustBuffer<ImAppCustomizeMessageBody> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppCustomizeMessageBody {
        return ImAppCustomizeMessageBody(
            `content` = FfiConverterString.read(buf),
            `customizeType` = FfiConverterString.read(buf),
            `msgDesc` = FfiConverterString.read(buf),
            `sourceItems` = FfiConverterSequenceTypeImSourceItem.read(buf),
        )
    }

    /**
     * lowerIntoRustBuffer sizes its buffer from this sum, so an undercount here makes write
     * overflow the buffer.
     */
    override fun allocationSize(value: ImAppCustomizeMessageBody) = (
            FfiConverterString.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`customizeType`) +
            FfiConverterString.allocationSize(value.`msgDesc`) +
            FfiConverterSequenceTypeImSourceItem.allocationSize(value.`sourceItems`)
    )

    override fun write(value: ImAppCustomizeMessageBody, buf: ByteBuffer) {
        FfiConverterString.write(value.`content`, buf)
        FfiConverterString.write(value.`customizeType`, buf)
        FfiConverterString.write(value.`msgDesc`, buf)
        FfiConverterSequenceTypeImSourceItem.write(value.`sourceItems`, buf)
    }
}
