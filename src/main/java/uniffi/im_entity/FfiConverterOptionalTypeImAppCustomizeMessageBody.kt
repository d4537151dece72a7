/*
 * Carries nullable ImAppCustomizeMessageBody values through a buffer by putting a 0 or 1 presence
 * byte first; reading, sizing and writing the body itself go to
 * FfiConverterTypeImAppCustomizeMessageBody.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppCustomizeMessageBody: FfiConverterRustBuffer<ImAppCustomizeMessageBody?> {
    override fun read(buf: ByteBuffer): ImAppCustomizeMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppCustomizeMessageBody.read(buf)
    }

    override fun allocationSize(value: ImAppCustomizeMessageBody?) = 1UL + (value?.let { FfiConverterTypeImAppCustomizeMessageBody.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppCustomizeMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Tag 1 must come before the body so that read sees a nonzero flag.
            buf.put(1)
            FfiConverterTypeImAppCustomizeMessageBody.write(value, buf)
        }
    }
}
