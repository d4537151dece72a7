/*
 * Serializes an optional ImgTextMessageBody with a one-byte presence tag. A 0 tag stands for null.
 * A 1 tag is followed by FfiConverterTypeImgTextMessageBody's encoding, and the size reported by
 * allocationSize matches what write emits.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImgTextMessageBody: FfiConverterRustBuffer<ImgTextMessageBody?> {
    override fun read(buf: ByteBuffer): ImgTextMessageBody? {
        // A 0 byte ends the read, and no body bytes are consumed.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImgTextMessageBody.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImgTextMessageBody? {
        return liftFromRustBuffer(value)
    }

    override fun lower(body: ImgTextMessageBody?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(body)
    }

    override fun allocationSize(value: ImgTextMessageBody?): ULong {
        if (value == null) {
            return 1UL
        }
        return 1UL + FfiConverterTypeImgTextMessageBody.allocationSize(value)
    }

    override fun write(value: ImgTextMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImgTextMessageBody.write(value, buf)
        }
    }
}
