/*
 * Handles a nullable ImCardActionElement as a tag byte plus, when non-null, the element's own
 * encoding, so write and read must take the same bytes in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardActionElement: FfiConverterRustBuffer<ImCardActionElement?> {
    override fun read(buf: ByteBuffer): ImCardActionElement? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardActionElement.read(buf)
    }

    override fun allocationSize(value: ImCardActionElement?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, an element needing N bytes costs N plus 1 here.
            return 1UL + FfiConverterTypeImCardActionElement.allocationSize(value)
        }
    }

    override fun write(value: ImCardActionElement?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardActionElement.write(value, buf)
        }
    }
}
