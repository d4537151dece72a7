/*
 * Converts a nullable ImHttpSignature to and from a byte buffer by putting a one-byte presence tag
 * first (0 for null, 1 for a value), followed by the bytes that FfiConverterTypeImHttpSignature
 * handles.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImHttpSignature: FfiConverterRustBuffer<ImHttpSignature?> {
    override fun read(buf: ByteBuffer): ImHttpSignature? {
        // Any nonzero tag counts as present, not just 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImHttpSignature.read(buf)
    }

    override fun allocationSize(value: ImHttpSignature?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImHttpSignature.allocationSize(value)
        }
    }

    override fun write(value: ImHttpSignature?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImHttpSignature.write(value, buf)
        }
    }
}
