/*
 * Reads, sizes and writes a nullable ImExtInfo in a byte buffer: a leading tag byte of 0 marks
 * null, and for a non-null value the ImExtInfo converter's encoding follows the tag.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImExtInfo: FfiConverterRustBuffer<ImExtInfo?> {
    override fun read(buf: ByteBuffer): ImExtInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImExtInfo.read(buf)
    }

    override fun allocationSize(value: ImExtInfo?): ULong {
        if (value == null) {
            // Null needs only the tag byte.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImExtInfo.allocationSize(value)
        }
    }

    override fun write(value: ImExtInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImExtInfo.write(value, buf)
        }
    }
}
