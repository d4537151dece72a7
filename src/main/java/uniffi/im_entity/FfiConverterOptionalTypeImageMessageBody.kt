/*
 * Converts an optional ImageMessageBody to and from a RustBuffer. The value is framed by a
 * presence byte, and when that byte marks it present, FfiConverterTypeImageMessageBody's encoding
 * follows. read, write and allocationSize must agree on this framing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImageMessageBody: FfiConverterRustBuffer<ImageMessageBody?> {
    override fun read(buf: ByteBuffer): ImageMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImageMessageBody.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImageMessageBody? {
        return liftFromRustBuffer(value)
    }

    override fun lower(body: ImageMessageBody?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(body)
    }

    /**
     * A null value takes one byte. A present value takes one byte plus the body's size.
     */
    override fun allocationSize(value: ImageMessageBody?): ULong {
        if (value == null) {
            return 1UL
        }
        return 1UL + FfiConverterTypeImageMessageBody.allocationSize(value)
    }

    override fun write(value: ImageMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImageMessageBody.write(value, buf)
        }
    }
}
