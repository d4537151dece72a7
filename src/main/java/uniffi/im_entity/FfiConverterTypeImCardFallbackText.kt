/*
 * Moves an ImCardFallbackText, a pair of strings, through a byte buffer: textType first, then
 * content, in read, allocationSize and write alike.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardFallbackText: FfiConverterRustBuffer<ImCardFallbackText> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardFallbackText {
        return ImCardFallbackText(
            `textType` = FfiConverterString.read(buf),
            `content` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardFallbackText) = (
            FfiConverterString.allocationSize(value.`textType`) +
            FfiConverterString.allocationSize(value.`content`)
    )

    /**
     * Swapping these two writes would not fail at runtime, because both are strings; read would
     * quietly put each value into the other's field.
     */
    override fun write(value: ImCardFallbackText, buf: ByteBuffer) {
        FfiConverterString.write(value.`textType`, buf)
        FfiConverterString.write(value.`content`, buf)
    }
}
