/*
 * Encodes a nullable ImBoxInfo as a tag byte, 0 for null and 1 for present, with the
 * FfiConverterTypeImBoxInfo encoding after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImBoxInfo: FfiConverterRustBuffer<ImBoxInfo?> {
    override fun read(buf: ByteBuffer): ImBoxInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImBoxInfo.read(buf)
    }

    override fun allocationSize(value: ImBoxInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present value costs one byte more than the bare ImBoxInfo; null costs exactly one.
            return 1UL + FfiConverterTypeImBoxInfo.allocationSize(value)
        }
    }

    override fun write(value: ImBoxInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImBoxInfo.write(value, buf)
        }
    }
}
