/*
 * Converts an ImCustomPageConfig, whose only field is an optional mobile URL, by passing that
 * field to the optional-string converter in read, write and allocationSize.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCustomPageConfig: FfiConverterRustBuffer<ImCustomPageConfig> {
    override fun read(buf: ByteBuffer): ImCustomPageConfig {
        return ImCustomPageConfig(
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ImCustomPageConfig) = (
            FfiConverterOptionalString.allocationSize(value.mobileUrl)
    )

    override fun write(value: ImCustomPageConfig, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.mobileUrl, buf)
    }
}
