/*
 * Encodes an ImCardSelectionOption as three consecutive strings (content, value and extra) and
 * decodes them in the same order. All fields share one type, so only their position separates
 * them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardSelectionOption: FfiConverterRustBuffer<ImCardSelectionOption> {
    override fun read(buf: ByteBuffer): ImCardSelectionOption {
        // Swapping any two of these reads would still compile and run but would quietly exchange
        // field values, so this order must match write below.
        return ImCardSelectionOption(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardSelectionOption) = (
            FfiConverterString.allocationSize(value.`content`)
            + FfiConverterString.allocationSize(value.`value`)
            + FfiConverterString.allocationSize(value.`extra`)
    )

    override fun write(value: ImCardSelectionOption, buf: ByteBuffer) {
        FfiConverterString.write(value.`content`, buf)
        FfiConverterString.write(value.`value`, buf)
        FfiConverterString.write(value.`extra`, buf)
    }
}
