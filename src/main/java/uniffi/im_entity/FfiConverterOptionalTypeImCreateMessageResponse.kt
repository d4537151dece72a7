/*
 * Handles nullable ImCreateMessageResponse values in a buffer. A leading byte marks absence with 0
 * and presence with 1, and only a present value's encoding follows it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCreateMessageResponse: FfiConverterRustBuffer<ImCreateMessageResponse?> {
    override fun read(buf: ByteBuffer): ImCreateMessageResponse? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // The tag byte has already been consumed here, so the inner reader starts at the payload.
        return FfiConverterTypeImCreateMessageResponse.read(buf)
    }

    override fun allocationSize(value: ImCreateMessageResponse?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCreateMessageResponse.allocationSize(value)
        }
    }

    override fun write(value: ImCreateMessageResponse?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCreateMessageResponse.write(value, buf)
        }
    }
}
