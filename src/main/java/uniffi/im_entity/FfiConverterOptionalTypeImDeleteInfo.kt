/*
 * Reads, sizes and writes a nullable ImDeleteInfo using a leading presence byte, and hands the
 * non-null payload to FfiConverterTypeImDeleteInfo.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImDeleteInfo: FfiConverterRustBuffer<ImDeleteInfo?> {
    override fun read(buf: ByteBuffer): ImDeleteInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImDeleteInfo.read(buf)
    }

    override fun allocationSize(value: ImDeleteInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImDeleteInfo.allocationSize(value)
        }
    }

    override fun write(value: ImDeleteInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The 1 flag must come before the payload because read checks it first to decide
            // whether to decode.
            buf.put(1)
            FfiConverterTypeImDeleteInfo.write(value, buf)
        }
    }
}
