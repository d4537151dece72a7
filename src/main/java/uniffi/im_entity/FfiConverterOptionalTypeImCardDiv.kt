/*
 * Maps a nullable ImCardDiv to and from a RustBuffer by prefixing a 0 or 1 byte, with the
 * ImCardDiv encoding present only after a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeImCardDiv: FfiConverterRustBuffer<ImCardDiv?> {
    override fun read(buf: ByteBuffer): ImCardDiv? {
        // A zero tag returns null without reading any further bytes from the buffer.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardDiv.read(buf)
    }

    override fun allocationSize(value: ImCardDiv?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardDiv.allocationSize(value)
        }
    }

    override fun write(value: ImCardDiv?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardDiv.write(value, buf)
        }
    }
}
