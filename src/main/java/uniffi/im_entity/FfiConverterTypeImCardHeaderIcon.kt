/*
 * Converts an ImCardHeaderIcon, three strings named iconType, key and storeKey, to and from a byte
 * buffer in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardHeaderIcon: FfiConverterRustBuffer<ImCardHeaderIcon> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardHeaderIcon {
        return ImCardHeaderIcon(
            `iconType` = FfiConverterString.read(buf),
            `key` = FfiConverterString.read(buf),
            `storeKey` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImCardHeaderIcon) = (
            FfiConverterString.allocationSize(value.`iconType`) +
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterString.allocationSize(value.`storeKey`)
    )

    /**
     * key and storeKey are both strings, so their position here is the only thing that separates
     * them on the wire; read must keep the same order.
     */
    override fun write(value: ImCardHeaderIcon, buf: ByteBuffer) {
        FfiConverterString.write(value.`iconType`, buf)
        FfiConverterString.write(value.`key`, buf)
        FfiConverterString.write(value.`storeKey`, buf)
    }
}
