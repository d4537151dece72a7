/*
 * Wraps FfiConverterTypeImCardTextAction so that a null ImCardTextAction can cross the buffer: one
 * flag byte comes before the action, and null is written as that byte alone.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterOptionalTypeImCardTextAction: FfiConverterRustBuffer<ImCardTextAction?> {
    override fun read(buf: ByteBuffer): ImCardTextAction? {
        // get advances the buffer position by one byte even when this returns null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardTextAction.read(buf)
    }

    override fun allocationSize(value: ImCardTextAction?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardTextAction.allocationSize(value)
        }
    }

    override fun write(value: ImCardTextAction?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardTextAction.write(value, buf)
        }
    }
}
