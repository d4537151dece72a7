/*
 * Encodes an optional ImCustomizeMsg as a one-byte flag and, after a flag of 1, the message's own
 * encoding from FfiConverterTypeImCustomizeMsg.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCustomizeMsg: FfiConverterRustBuffer<ImCustomizeMsg?> {
    override fun read(buf: ByteBuffer): ImCustomizeMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCustomizeMsg.read(buf)
    }

    override fun allocationSize(value: ImCustomizeMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCustomizeMsg.allocationSize(value)
        }
    }

    override fun write(value: ImCustomizeMsg?, buf: ByteBuffer) {
        // A null value writes only the 0 flag, which read maps back to null.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCustomizeMsg.write(value, buf)
        }
    }
}
