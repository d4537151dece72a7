/*
 * Lets a nullable ImSendMessageOptions travel in a RustBuffer by writing a 0 or 1 marker byte and,
 * after a 1, the encoding from FfiConverterTypeImSendMessageOptions. Reading undoes the same steps
 * in the same order.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImSendMessageOptions
import uniffi.im_entity.ImSendMessageOptions

public object FfiConverterOptionalTypeImSendMessageOptions: FfiConverterRustBuffer<ImSendMessageOptions?> {
    override fun read(buf: ByteBuffer): ImSendMessageOptions? {
        // Any nonzero marker leads to the delegate, not only 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImSendMessageOptions.read(buf)
    }

    override fun allocationSize(value: ImSendMessageOptions?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImSendMessageOptions.allocationSize(value)
        }
    }

    override fun write(value: ImSendMessageOptions?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImSendMessageOptions.write(value, buf)
        }
    }
}
