/*
 * Handles an optional ImageMsg across the FFI as a tag byte followed by the message. Null writes
 * only 0, and a present value writes 1 and then FfiConverterTypeImageMsg's bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImageMsg: FfiConverterRustBuffer<ImageMsg?> {
    override fun read(buf: ByteBuffer): ImageMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImageMsg.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImageMsg? {
        return liftFromRustBuffer(value)
    }

    override fun lower(msg: ImageMsg?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(msg)
    }

    override fun allocationSize(value: ImageMsg?): ULong {
        if (value == null) {
            return 1UL
        }
        return 1UL + FfiConverterTypeImageMsg.allocationSize(value)
    }

    /**
     * The tag must be written before the message, because read checks it first.
     */
    override fun write(value: ImageMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImageMsg.write(value, buf)
        }
    }
}
