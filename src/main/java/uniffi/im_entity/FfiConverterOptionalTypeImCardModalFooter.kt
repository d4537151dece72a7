/*
 * Encodes a nullable ImCardModalFooter as a presence byte followed, only when non-null, by the
 * footer's encoding. Read, write and allocationSize must all agree on this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardModalFooter: FfiConverterRustBuffer<ImCardModalFooter?> {
    override fun read(buf: ByteBuffer): ImCardModalFooter? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardModalFooter.read(buf)
    }

    override fun allocationSize(value: ImCardModalFooter?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardModalFooter.allocationSize(value)
        }
    }

    override fun write(value: ImCardModalFooter?, buf: ByteBuffer) {
        // Null writes just the 0 tag, which matches the single byte that allocationSize counts.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardModalFooter.write(value, buf)
        }
    }
}
