/*
 * Encodes a nullable ImCardHeaderIcon as a presence byte, then the icon's own encoding only when
 * the byte is nonzero. Read, write and allocationSize must agree on this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardHeaderIcon: FfiConverterRustBuffer<ImCardHeaderIcon?> {
    override fun read(buf: ByteBuffer): ImCardHeaderIcon? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardHeaderIcon.read(buf)
    }

    override fun allocationSize(value: ImCardHeaderIcon?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardHeaderIcon.allocationSize(value)
        }
    }

    override fun write(value: ImCardHeaderIcon?, buf: ByteBuffer) {
        // Null writes just the 0 tag and nothing else, which matches the 1 from allocationSize.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardHeaderIcon.write(value, buf)
        }
    }
}
