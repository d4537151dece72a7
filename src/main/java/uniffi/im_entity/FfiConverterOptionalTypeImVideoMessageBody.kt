/*
 * Stores a nullable ImVideoMessageBody as a tag byte plus, when present, the body written by
 * FfiConverterTypeImVideoMessageBody; reading checks the tag first and delegates only when it is
 * nonzero.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImVideoMessageBody: FfiConverterRustBuffer<ImVideoMessageBody?> {
    override fun read(buf: ByteBuffer): ImVideoMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImVideoMessageBody.read(buf)
    }

    override fun allocationSize(value: ImVideoMessageBody?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImVideoMessageBody.allocationSize(value)
        }
    }

    override fun write(value: ImVideoMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Writing 1 first keeps the layout in step with the extra byte that allocationSize
            // counts.
            buf.put(1)
            FfiConverterTypeImVideoMessageBody.write(value, buf)
        }
    }
}
