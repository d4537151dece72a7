/*
 * Wraps FfiConverterTypeImTextMsg for nullable ImTextMsg values by prefixing one tag byte, where 0
 * alone stands for null and 1 comes before the message encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImTextMsg: FfiConverterRustBuffer<ImTextMsg?> {
    override fun read(buf: ByteBuffer): ImTextMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImTextMsg.read(buf)
    }

    override fun allocationSize(value: ImTextMsg?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImTextMsg.allocationSize(value)
        }
    }

    override fun write(value: ImTextMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must be written before the message so that read sees it first.
            buf.put(1)
            FfiConverterTypeImTextMsg.write(value, buf)
        }
    }
}
