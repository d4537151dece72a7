/*
 * Serializes an optional ImMergeForwardMsg as a presence byte, followed by the
 * FfiConverterTypeImMergeForwardMsg encoding when the value is non-null, so read, write and
 * allocationSize must all agree on that layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMergeForwardMsg: FfiConverterRustBuffer<ImMergeForwardMsg?> {
    override fun read(buf: ByteBuffer): ImMergeForwardMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMergeForwardMsg.read(buf)
    }

    override fun allocationSize(value: ImMergeForwardMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Adds the tag byte to the inner size, so an inner size of 40 gives 41.
            return 1UL + FfiConverterTypeImMergeForwardMsg.allocationSize(value)
        }
    }

    override fun write(value: ImMergeForwardMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMergeForwardMsg.write(value, buf)
        }
    }
}
