/*
 * Converts an ImCardButtonIcon as three strings, tag, token and storeKey, all through
 * FfiConverterString.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardButtonIcon: FfiConverterRustBuffer<ImCardButtonIcon> {
    override fun read(buf: ByteBuffer): ImCardButtonIcon {
        // All three reads are strings, so only their order separates tag, token and storeKey, and
        // it must match both the write order and the constructor's parameter order.
        return ImCardButtonIcon(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardButtonIcon) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterString.allocationSize(value.`token`) +
            FfiConverterString.allocationSize(value.`storeKey`)
    )

    override fun write(value: ImCardButtonIcon, buf: ByteBuffer) {
            FfiConverterString.write(value.`tag`, buf)
            FfiConverterString.write(value.`token`, buf)
            FfiConverterString.write(value.`storeKey`, buf)
    }
}
