/*
 * Converts an ImCardActionConfig to and from a byte buffer holding its single Boolean field,
 * disable, with read, allocationSize and write each handing that field to FfiConverterBoolean.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardActionConfig: FfiConverterRustBuffer<ImCardActionConfig> {
    override fun read(buf: ByteBuffer): ImCardActionConfig {
        return ImCardActionConfig(
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ImCardActionConfig) = (
            FfiConverterBoolean.allocationSize(value.`disable`)
    )

    override fun write(value: ImCardActionConfig, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`disable`, buf)
    }
}
