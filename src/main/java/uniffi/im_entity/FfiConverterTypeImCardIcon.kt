/*
 * Converts an ImCardIcon, three strings named tag, storeKey and token, through a byte buffer, in
 * that order across read, allocationSize and write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardIcon: FfiConverterRustBuffer<ImCardIcon> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardIcon {
        return ImCardIcon(
            `tag` = FfiConverterString.read(buf),
            `storeKey` = FfiConverterString.read(buf),
            `token` = FfiConverterString.read(buf),
        )
    }

    /**
     * Each string's size depends on its content, so this sum changes from value to value and is
     * needed before the buffer is filled.
     */
    override fun allocationSize(value: ImCardIcon) = (
            FfiConverterString.allocationSize(value.`tag`) +
            FfiConverterString.allocationSize(value.`storeKey`) +
            FfiConverterString.allocationSize(value.`token`)
    )

    override fun write(value: ImCardIcon, buf: ByteBuffer) {
        FfiConverterString.write(value.`tag`, buf)
        FfiConverterString.write(value.`storeKey`, buf)
        FfiConverterString.write(value.`token`, buf)
    }
}
