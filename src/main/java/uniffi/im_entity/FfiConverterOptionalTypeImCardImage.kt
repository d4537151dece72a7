/*
 * Encodes a nullable ImCardImage as a presence byte, then the image's own encoding when it is
 * present. The tag is 0 for null and 1 for present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardImage: FfiConverterRustBuffer<ImCardImage?> {
    override fun read(buf: ByteBuffer): ImCardImage? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardImage.read(buf)
    }

    override fun allocationSize(value: ImCardImage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag adds one byte, so an image that needs 30 bytes reserves 31.
            return 1UL + FfiConverterTypeImCardImage.allocationSize(value)
        }
    }

    override fun write(value: ImCardImage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardImage.write(value, buf)
        }
    }
}
