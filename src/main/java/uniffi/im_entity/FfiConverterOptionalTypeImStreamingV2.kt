/*
 * Serializes a nullable ImStreamingV2 as a presence tag byte followed, only for a present value,
 * by the bytes from FfiConverterTypeImStreamingV2.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImStreamingV2: FfiConverterRustBuffer<ImStreamingV2?> {
    override fun read(buf: ByteBuffer): ImStreamingV2? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImStreamingV2.read(buf)
    }

    override fun allocationSize(value: ImStreamingV2?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The size counts the tag byte too; an inner size of 12 gives 13.
            return 1UL + FfiConverterTypeImStreamingV2.allocationSize(value)
        }
    }

    override fun write(value: ImStreamingV2?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImStreamingV2.write(value, buf)
        }
    }
}
