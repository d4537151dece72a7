/*
 * Serializes an ImCardActionContent as three strings in a row: placeholder, value and extra. read
 * takes them back in that same order, so read and write must stay in step or the fields swap
 * silently.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardActionContent: FfiConverterRustBuffer<ImCardActionContent> {
    override fun read(buf: ByteBuffer): ImCardActionContent {
        return ImCardActionContent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three strings' sizes, so a buffer of this size holds exactly what
     * write emits.
     */
    override fun allocationSize(value: ImCardActionContent) = (
            FfiConverterString.allocationSize(value.`placeholder`) +
            FfiConverterString.allocationSize(value.`value`) +
            FfiConverterString.allocationSize(value.`extra`)
    )

    override fun write(value: ImCardActionContent, buf: ByteBuffer) {
            FfiConverterString.write(value.`placeholder`, buf)
            FfiConverterString.write(value.`value`, buf)
            FfiConverterString.write(value.`extra`, buf)
    }
}
