/*
 * Reads and writes a nullable ImCardDatePicker in a RustBuffer as a flag byte, 0 for null or 1 for
 * present, then the inner converter's bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardDatePicker: FfiConverterRustBuffer<ImCardDatePicker?> {
    override fun read(buf: ByteBuffer): ImCardDatePicker? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardDatePicker.read(buf)
    }

    override fun allocationSize(value: ImCardDatePicker?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardDatePicker.allocationSize(value)
        }
    }

    override fun write(value: ImCardDatePicker?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag must come before the payload because read checks it first to decide whether
            // to decode further.
            buf.put(1)
            FfiConverterTypeImCardDatePicker.write(value, buf)
        }
    }
}
