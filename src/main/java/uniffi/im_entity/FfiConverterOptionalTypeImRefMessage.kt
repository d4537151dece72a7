/*
 * Converts a nullable ImRefMessage to and from a buffer: one tag byte marks absence (0) or
 * presence (1), and a present value is then handled by FfiConverterTypeImRefMessage.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImRefMessage: FfiConverterRustBuffer<ImRefMessage?> {
    override fun read(buf: ByteBuffer): ImRefMessage? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImRefMessage.read(buf)
    }

    override fun allocationSize(value: ImRefMessage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The 1 is the tag byte; an inner size of 40 gives 41, matching what write emits.
            return 1UL + FfiConverterTypeImRefMessage.allocationSize(value)
        }
    }

    override fun write(value: ImRefMessage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImRefMessage.write(value, buf)
        }
    }
}
