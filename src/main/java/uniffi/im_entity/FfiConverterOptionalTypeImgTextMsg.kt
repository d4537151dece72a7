/*
 * Encodes an optional ImgTextMsg as a presence byte followed by the message. Reading stops after
 * the byte when it is 0, and otherwise defers to FfiConverterTypeImgTextMsg.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImgTextMsg: FfiConverterRustBuffer<ImgTextMsg?> {
    override fun read(buf: ByteBuffer): ImgTextMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImgTextMsg.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImgTextMsg? {
        return liftFromRustBuffer(value)
    }

    override fun lower(msg: ImgTextMsg?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(msg)
    }

    /**
     * A null value costs 1 byte. Otherwise the size is 1 plus the size that
     * FfiConverterTypeImgTextMsg reports for the message.
     */
    override fun allocationSize(value: ImgTextMsg?): ULong {
        if (value == null) {
            return 1UL
        }
        return 1UL + FfiConverterTypeImgTextMsg.allocationSize(value)
    }

    override fun write(value: ImgTextMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImgTextMsg.write(value, buf)
        }
    }
}
