/*
 * Serializes an ImCardDropdown as an optional text content for its name, a sequence of operations
 * and a required flag, with read and write using that order and allocationSize summing the three
 * sizes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImCardDropdown: FfiConverterRustBuffer<ImCardDropdown> {
    override fun read(buf: ByteBuffer): ImCardDropdown {
        return ImCardDropdown(
            FfiConverterOptionalTypeImCardTextContent.read(buf),
            FfiConverterSequenceTypeImCardOperation.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImCardDropdown) = (
            FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`name`) +
            FfiConverterSequenceTypeImCardOperation.allocationSize(value.`operations`) +
            FfiConverterBoolean.allocationSize(value.`required`)
    )

    /**
     * This field order defines the layout that read expects, so any change must be made in both
     * places.
     */
    override fun write(value: ImCardDropdown, buf: ByteBuffer) {
            FfiConverterOptionalTypeImCardTextContent.write(value.`name`, buf)
            FfiConverterSequenceTypeImCardOperation.write(value.`operations`, buf)
            FfiConverterBoolean.write(value.`required`, buf)
    }
}
