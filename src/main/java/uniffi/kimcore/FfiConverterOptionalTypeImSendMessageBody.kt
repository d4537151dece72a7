/*
 * Converts an optional ImSendMessageBody across the RustBuffer boundary. A leading byte marks
 * whether a body is present, and FfiConverterTypeImSendMessageBody reads and writes the body
 * itself.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImSendMessageBody
import uniffi.im_entity.ImSendMessageBody

public object FfiConverterOptionalTypeImSendMessageBody: FfiConverterRustBuffer<ImSendMessageBody?> {
    override fun read(buf: ByteBuffer): ImSendMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImSendMessageBody.read(buf)
    }

    override fun allocationSize(value: ImSendMessageBody?): ULong {
        // The size estimate stays in step with write: null writes one byte, and a non-null value
        // writes one byte plus the body's own allocationSize.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImSendMessageBody.allocationSize(value)
        }
    }

    override fun write(value: ImSendMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImSendMessageBody.write(value, buf)
        }
    }
}
