/*
 * Converts an ImElementItem to and from a byte buffer: a tag string, an optional text message, an
 * optional image message and an extra string, in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImElementItem: FfiConverterRustBuffer<ImElementItem> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImElementItem {
        // textMsg and imgMsg are each optional and decoded independently; nothing in this code
        // ties which one is present to the value of tag.
        return ImElementItem(
            `tag` = FfiConverterString.read(buf),
            `textMsg` = FfiConverterOptionalTypeImTextMsg.read(buf),
            `imgMsg` = FfiConverterOptionalTypeImageMsg.read(buf),
            `extra` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImElementItem) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterOptionalTypeImTextMsg.allocationSize(value.`textMsg`) +
            FfiConverterOptionalTypeImageMsg.allocationSize(value.`imgMsg`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    /**
     * Both optional messages go through their own converters even when absent, and extra is
     * written after them.
     */
    override fun write(value: ImElementItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterOptionalTypeImTextMsg.write(value.`textMsg`, buf)
        FfiConverterOptionalTypeImageMsg.write(value.`imgMsg`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
