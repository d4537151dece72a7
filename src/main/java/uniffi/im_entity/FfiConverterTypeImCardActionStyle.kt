/*
 * Serializes an ImCardActionStyle as a Long space, a String spaceline and an optional
 * ImCardActionStyleButton, in that order, which read, allocationSize and write all share.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardActionStyle: FfiConverterRustBuffer<ImCardActionStyle> {
    override fun read(buf: ByteBuffer): ImCardActionStyle {
        return ImCardActionStyle(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImCardActionStyleButton.read(buf),
        )
    }

    override fun allocationSize(value: ImCardActionStyle) = (
            FfiConverterLong.allocationSize(value.`space`) +
            FfiConverterString.allocationSize(value.`spaceline`) +
            FfiConverterOptionalTypeImCardActionStyleButton.allocationSize(value.`button`)
    )

    /**
     * space goes first and is read back as the first constructor argument, so moving it would
     * shift every later field.
     */
    override fun write(value: ImCardActionStyle, buf: ByteBuffer) {
            FfiConverterLong.write(value.`space`, buf)
            FfiConverterString.write(value.`spaceline`, buf)
            FfiConverterOptionalTypeImCardActionStyleButton.write(value.`button`, buf)
    }
}
