/*
 * Serializes a nullable UInt for the FFI as a tag byte (0 for null, 1 for present) followed by the
 * number in FfiConverterUInt's encoding when it is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalUInt: FfiConverterRustBuffer<UInt?> {
    override fun read(buf: ByteBuffer): UInt? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUInt.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): UInt? {
        return liftFromRustBuffer(value)
    }

    override fun lower(ui: UInt?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(ui)
    }

    override fun allocationSize(value: UInt?): ULong {
        if (value == null) {
            return 1UL
        }
        // The size is the tag byte plus the number's own size.
        return 1UL + FfiConverterUInt.allocationSize(value)
    }

    override fun write(value: UInt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUInt.write(value, buf)
        }
    }
}
