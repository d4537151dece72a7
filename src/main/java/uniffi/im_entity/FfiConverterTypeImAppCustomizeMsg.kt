/*
 * Encodes an ImAppCustomizeMsg as its three strings content, customizeType and msgDesc, in that
 * order, each through FfiConverterString; read must take them back in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppCustomizeMsg: FfiConverterRustBuffer<ImAppCustomizeMsg> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppCustomizeMsg {
        return ImAppCustomizeMsg(
            `content` = FfiConverterString.read(buf),
            `customizeType` = FfiConverterString.read(buf),
            `msgDesc` = FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three string sizes, which feeds the buffer size
     * lowerIntoRustBuffer allocates before write runs.
     */
    override fun allocationSize(value: ImAppCustomizeMsg) = (
            FfiConverterString.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`customizeType`) +
            FfiConverterString.allocationSize(value.`msgDesc`)
    )

    override fun write(value: ImAppCustomizeMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.`content`, buf)
        FfiConverterString.write(value.`customizeType`, buf)
        FfiConverterString.write(value.`msgDesc`, buf)
    }
}
