/*
 * Converts a nullable ImCardActionConfig to and from a buffer by putting a flag byte, 0 for absent
 * and 1 for present, before the ImCardActionConfig encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCardActionConfig: FfiConverterRustBuffer<ImCardActionConfig?> {
    override fun read(buf: ByteBuffer): ImCardActionConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCardActionConfig.read(buf)
    }

    override fun allocationSize(value: ImCardActionConfig?): ULong {
        if (value == null) {
            // A null value still takes its single flag byte, so the size is never zero.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCardActionConfig.allocationSize(value)
        }
    }

    override fun write(value: ImCardActionConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCardActionConfig.write(value, buf)
        }
    }
}
