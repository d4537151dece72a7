/*
 * Carries an optional ImExternalSendOptions through a byte buffer with one presence byte ahead of
 * the value; the size, write and read methods all follow that layout, so a reader stays at the
 * right offset.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImExternalSendOptions: FfiConverterRustBuffer<ImExternalSendOptions?> {
    override fun read(buf: ByteBuffer): ImExternalSendOptions? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImExternalSendOptions.read(buf)
    }

    override fun allocationSize(value: ImExternalSendOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImExternalSendOptions.allocationSize(value)
        }
    }

    override fun write(value: ImExternalSendOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Tag 1 goes before the payload, while read only checks for 0.
            buf.put(1)
            FfiConverterTypeImExternalSendOptions.write(value, buf)
        }
    }
}
