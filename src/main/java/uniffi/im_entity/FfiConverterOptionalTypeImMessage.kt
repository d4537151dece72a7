/*
 * Encodes a nullable ImMessage for a RustBuffer as one tag byte, with 0 meaning null, and adds the
 * message bytes only when the tag is nonzero.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMessage: FfiConverterRustBuffer<ImMessage?> {
    override fun read(buf: ByteBuffer): ImMessage? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMessage.read(buf)
    }

    override fun allocationSize(value: ImMessage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImMessage.allocationSize(value)
        }
    }

    override fun write(value: ImMessage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must come before the payload because read consumes it first.
            buf.put(1)
            FfiConverterTypeImMessage.write(value, buf)
        }
    }
}
