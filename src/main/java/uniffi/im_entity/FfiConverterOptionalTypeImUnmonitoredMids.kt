/*
 * Handles nullable ImUnmonitoredMids by writing a single tag byte and, for non-null values, the
 * bytes of FfiConverterTypeImUnmonitoredMids right after it; read reverses this.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImUnmonitoredMids: FfiConverterRustBuffer<ImUnmonitoredMids?> {
    override fun read(buf: ByteBuffer): ImUnmonitoredMids? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImUnmonitoredMids.read(buf)
    }

    override fun allocationSize(value: ImUnmonitoredMids?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For a non-null value whose inner size is n, this returns n + 1, the same byte count
            // that write produces.
            return 1UL + FfiConverterTypeImUnmonitoredMids.allocationSize(value)
        }
    }

    override fun write(value: ImUnmonitoredMids?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImUnmonitoredMids.write(value, buf)
        }
    }
}
