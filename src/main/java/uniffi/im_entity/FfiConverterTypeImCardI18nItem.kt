/*
 * Serialises an ImCardI18nItem as an optional header followed by a sequence of card elements, and
 * reads them back in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImCardI18nItem: FfiConverterRustBuffer<ImCardI18nItem> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImCardI18nItem {
        // The header comes first, so the element sequence is found only after the optional header
        // has been fully consumed. write calls the sequence converter even for an empty list.
        return ImCardI18nItem(
            `header` = FfiConverterOptionalTypeImCardHeader.read(buf),
            `elements` = FfiConverterSequenceTypeImCardElement.read(buf),
        )
    }

    override fun allocationSize(value: ImCardI18nItem) = (
            FfiConverterOptionalTypeImCardHeader.allocationSize(value.`header`) +
            FfiConverterSequenceTypeImCardElement.allocationSize(value.`elements`)
    )

    override fun write(value: ImCardI18nItem, buf: ByteBuffer) {
        FfiConverterOptionalTypeImCardHeader.write(value.`header`, buf)
        FfiConverterSequenceTypeImCardElement.write(value.`elements`, buf)
    }
}
