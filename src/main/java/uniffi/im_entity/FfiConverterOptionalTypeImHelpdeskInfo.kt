/*
 * Marshals an optional ImHelpdeskInfo through a byte buffer: one flag byte comes first, then the
 * ImHelpdeskInfo converter's bytes if the flag is nonzero.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImHelpdeskInfo: FfiConverterRustBuffer<ImHelpdeskInfo?> {
    override fun read(buf: ByteBuffer): ImHelpdeskInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImHelpdeskInfo.read(buf)
    }

    override fun allocationSize(value: ImHelpdeskInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For a value whose own encoding is 12 bytes, the total is 13.
            return 1UL + FfiConverterTypeImHelpdeskInfo.allocationSize(value)
        }
    }

    override fun write(value: ImHelpdeskInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImHelpdeskInfo.write(value, buf)
        }
    }
}
