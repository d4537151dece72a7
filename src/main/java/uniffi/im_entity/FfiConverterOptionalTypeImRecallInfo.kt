/*
 * Encodes a nullable ImRecallInfo as one tag byte, 0 for null and 1 for a value, followed by the
 * FfiConverterTypeImRecallInfo encoding only when a value is present; read, allocationSize and
 * write all follow this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImRecallInfo: FfiConverterRustBuffer<ImRecallInfo?> {
    override fun read(buf: ByteBuffer): ImRecallInfo? {
        // Any nonzero tag is treated as present, so only 0 yields null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImRecallInfo.read(buf)
    }

    override fun allocationSize(value: ImRecallInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImRecallInfo.allocationSize(value)
        }
    }

    override fun write(value: ImRecallInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImRecallInfo.write(value, buf)
        }
    }
}
