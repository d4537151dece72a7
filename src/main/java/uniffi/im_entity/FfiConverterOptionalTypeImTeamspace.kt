/*
 * Serializes a nullable ImTeamspace as a tag byte, 0 for null and 1 for present, followed by the
 * inner converter's bytes only when the value is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImTeamspace: FfiConverterRustBuffer<ImTeamspace?> {
    override fun read(buf: ByteBuffer): ImTeamspace? {
        // Only a zero tag means null; any other byte value is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImTeamspace.read(buf)
    }

    override fun allocationSize(value: ImTeamspace?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImTeamspace.allocationSize(value)
        }
    }

    override fun write(value: ImTeamspace?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImTeamspace.write(value, buf)
        }
    }
}
