/*
 * Converts an ImCardDatePicker record to and from a shared ByteBuffer as five fields in a fixed
 * order: optional action config, optional action content, the key and extra strings, then the
 * required flag. read, write and allocationSize each walk that same sequence and hand every field
 * to its own converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardDatePicker: FfiConverterRustBuffer<ImCardDatePicker> {
    override fun read(buf: ByteBuffer): ImCardDatePicker {
        // Arguments are positional, so this order must match write's exactly; swapping the two
        // String reads would silently exchange key and extra.
        return ImCardDatePicker(
            FfiConverterOptionalTypeImCardActionConfig.read(buf),
            FfiConverterOptionalTypeImCardActionContent.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImCardDatePicker) = (
            FfiConverterOptionalTypeImCardActionConfig.allocationSize(value.`config`) +
            FfiConverterOptionalTypeImCardActionContent.allocationSize(value.`content`) +
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterString.allocationSize(value.`extra`) +
            FfiConverterBoolean.allocationSize(value.`required`)
    )

    override fun write(value: ImCardDatePicker, buf: ByteBuffer) {
            FfiConverterOptionalTypeImCardActionConfig.write(value.`config`, buf)
            FfiConverterOptionalTypeImCardActionContent.write(value.`content`, buf)
            FfiConverterString.write(value.`key`, buf)
            FfiConverterString.write(value.`extra`, buf)
            FfiConverterBoolean.write(value.`required`, buf)
    }
}
