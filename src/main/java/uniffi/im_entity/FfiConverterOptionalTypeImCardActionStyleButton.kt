/*
 * Wraps FfiConverterTypeImCardActionStyleButton so a nullable ImCardActionStyleButton can pass
 * through the buffer: write puts a presence byte and then the payload, and read mirrors this by
 * checking that byte first.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardActionStyleButton: FfiConverterRustBuffer<ImCardActionStyleButton?> {
    override fun read(buf: ByteBuffer): ImCardActionStyleButton? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardActionStyleButton.read(buf)
    }

    override fun allocationSize(value: ImCardActionStyleButton?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 counts the presence byte written before the button's own bytes.
            return 1UL + FfiConverterTypeImCardActionStyleButton.allocationSize(value)
        }
    }

    override fun write(value: ImCardActionStyleButton?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardActionStyleButton.write(value, buf)
        }
    }
}
