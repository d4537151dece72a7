/*
 * Converts a nullable ImUserIdentity to the buffer format, where one leading byte marks null (0)
 * or present (1) and only a present value adds the identity's own bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImUserIdentity: FfiConverterRustBuffer<ImUserIdentity?> {
    override fun read(buf: ByteBuffer): ImUserIdentity? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImUserIdentity.read(buf)
    }

    override fun allocationSize(value: ImUserIdentity?): ULong {
        if (value == null) {
            // Null costs just the tag byte, since write emits nothing else for it.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImUserIdentity.allocationSize(value)
        }
    }

    override fun write(value: ImUserIdentity?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImUserIdentity.write(value, buf)
        }
    }
}
