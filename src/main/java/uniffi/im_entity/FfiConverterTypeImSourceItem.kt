/*
 * Serializes ImSourceItem as five fields in fixed order: sourceId, necessary, storeKey, then
 * optional localUrl and rawUrl. read rebuilds the item positionally in that order, allocationSize
 * sums their sizes and write emits them, so the three must stay aligned.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImSourceItem: FfiConverterRustBuffer<ImSourceItem> {
    override fun read(buf: ByteBuffer): ImSourceItem {
        // sourceId and storeKey are both plain strings, and localUrl and rawUrl are both optional
        // strings, so reordering either pair would still compile but would swap the values.
        return ImSourceItem(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ImSourceItem) = (
            FfiConverterString.allocationSize(value.`sourceId`)
            + FfiConverterBoolean.allocationSize(value.`necessary`)
            + FfiConverterString.allocationSize(value.`storeKey`)
            + FfiConverterOptionalString.allocationSize(value.`localUrl`)
            + FfiConverterOptionalString.allocationSize(value.`rawUrl`)
    )

    override fun write(value: ImSourceItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`sourceId`, buf)
        FfiConverterBoolean.write(value.`necessary`, buf)
        FfiConverterString.write(value.`storeKey`, buf)
        FfiConverterOptionalString.write(value.`localUrl`, buf)
        FfiConverterOptionalString.write(value.`rawUrl`, buf)
    }
}
