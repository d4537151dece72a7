/*
 * Encodes a nullable ImCardModal as a one-byte tag, 0 or 1, then the modal's own encoding when the
 * value is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardModal: FfiConverterRustBuffer<ImCardModal?> {
    override fun read(buf: ByteBuffer): ImCardModal? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardModal.read(buf)
    }

    override fun allocationSize(value: ImCardModal?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag adds one byte, so a modal that needs 50 bytes reserves 51.
            return 1UL + FfiConverterTypeImCardModal.allocationSize(value)
        }
    }

    override fun write(value: ImCardModal?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardModal.write(value, buf)
        }
    }
}
