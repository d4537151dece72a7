/*
 * Encodes a nullable ImNotice list as a tag byte, 0 for null and 1 for present, with the list
 * encoded by FfiConverterSequenceTypeImNotice after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeImNotice: FfiConverterRustBuffer<List<ImNotice>?> {
    override fun read(buf: ByteBuffer): List<ImNotice>? {
        // Only a 0 tag yields null; every other tag value reads a list.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeImNotice.read(buf)
    }

    override fun allocationSize(value: List<ImNotice>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterSequenceTypeImNotice.allocationSize(value)
        }
    }

    override fun write(value: List<ImNotice>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeImNotice.write(value, buf)
        }
    }
}
