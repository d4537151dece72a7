/*
 * Serializes a nullable ImCardAction as a one-byte flag, 0 for null and 1 for present, followed by
 * the ImCardAction bytes only when it is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardAction: FfiConverterRustBuffer<ImCardAction?> {
    override fun read(buf: ByteBuffer): ImCardAction? {
        // Only a zero flag means null; any other byte value is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardAction.read(buf)
    }

    override fun allocationSize(value: ImCardAction?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardAction.allocationSize(value)
        }
    }

    override fun write(value: ImCardAction?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardAction.write(value, buf)
        }
    }
}
