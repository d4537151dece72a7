/*
 * Encodes an optional ImCardButton as one presence byte followed, when non-null, by the bytes
 * FfiConverterTypeImCardButton produces.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardButton: FfiConverterRustBuffer<ImCardButton?> {
    override fun read(buf: ByteBuffer): ImCardButton? {
        // Any nonzero byte counts as present, though write only ever puts 0 or 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardButton.read(buf)
    }

    override fun allocationSize(value: ImCardButton?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardButton.allocationSize(value)
        }
    }

    override fun write(value: ImCardButton?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag goes first because read takes it before passing the rest to the inner
            // reader.
            buf.put(1)
            FfiConverterTypeImCardButton.write(value, buf)
        }
    }
}
