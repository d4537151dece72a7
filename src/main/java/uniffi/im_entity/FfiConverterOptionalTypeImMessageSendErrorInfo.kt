/*
 * Reads and writes an optional ImMessageSendErrorInfo with a single marker byte ahead of the
 * value, so null takes exactly one byte and a present value takes one more than its own encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMessageSendErrorInfo: FfiConverterRustBuffer<ImMessageSendErrorInfo?> {
    override fun read(buf: ByteBuffer): ImMessageSendErrorInfo? {
        // A zero marker returns here without reading any further bytes.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMessageSendErrorInfo.read(buf)
    }

    override fun allocationSize(value: ImMessageSendErrorInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImMessageSendErrorInfo.allocationSize(value)
        }
    }

    override fun write(value: ImMessageSendErrorInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMessageSendErrorInfo.write(value, buf)
        }
    }
}
