/*
 * Encodes ImCardDivAlignment as two strings, divLeft then divRight, with read, write and
 * allocationSize all following that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardDivAlignment: FfiConverterRustBuffer<ImCardDivAlignment> {
    override fun read(buf: ByteBuffer): ImCardDivAlignment {
        // The first string read becomes divLeft; reversing the order on only one side would swap
        // the two values without any error.
        return ImCardDivAlignment(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardDivAlignment) = (
            FfiConverterString.allocationSize(value.`divLeft`) +
            FfiConverterString.allocationSize(value.`divRight`)
    )

    override fun write(value: ImCardDivAlignment, buf: ByteBuffer) {
            FfiConverterString.write(value.`divLeft`, buf)
            FfiConverterString.write(value.`divRight`, buf)
    }
}
