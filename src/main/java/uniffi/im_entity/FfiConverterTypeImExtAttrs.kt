/*
 * Serializes ImExtAttrs as a String providers field, an optional AI extension element and a Long
 * version, in that fixed order across read, allocationSize and write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImExtAttrs: FfiConverterRustBuffer<ImExtAttrs> {
    override fun read(buf: ByteBuffer): ImExtAttrs {
        // The optional element is decoded by its own converter, so the version Long is read from
        // wherever that converter leaves the buffer position.
        return ImExtAttrs(
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeImAiExtElement.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImExtAttrs) = (
            FfiConverterString.allocationSize(value.providers) +
            FfiConverterOptionalTypeImAiExtElement.allocationSize(value.elements) +
            FfiConverterLong.allocationSize(value.version)
    )

    override fun write(value: ImExtAttrs, buf: ByteBuffer) {
        FfiConverterString.write(value.providers, buf)
        FfiConverterOptionalTypeImAiExtElement.write(value.elements, buf)
        FfiConverterLong.write(value.version, buf)
    }
}
