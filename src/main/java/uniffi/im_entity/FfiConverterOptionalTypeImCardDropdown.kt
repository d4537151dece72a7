/*
 * Handles an optional ImCardDropdown in a RustBuffer with a leading presence byte, delegating the
 * actual dropdown encoding to FfiConverterTypeImCardDropdown.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardDropdown: FfiConverterRustBuffer<ImCardDropdown?> {
    override fun read(buf: ByteBuffer): ImCardDropdown? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardDropdown.read(buf)
    }

    override fun allocationSize(value: ImCardDropdown?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, if the dropdown itself needs n bytes, the optional form needs n plus 1.
            return 1UL + FfiConverterTypeImCardDropdown.allocationSize(value)
        }
    }

    override fun write(value: ImCardDropdown?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardDropdown.write(value, buf)
        }
    }
}
