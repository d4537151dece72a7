/*
 * Wraps FfiConverterTypeImCustomizeMessageBody to carry a possibly null ImCustomizeMessageBody.
 * Writing emits tag 0 alone for null, or tag 1 followed by the body, and reading reverses this.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImCustomizeMessageBody: FfiConverterRustBuffer<ImCustomizeMessageBody?> {
    override fun read(buf: ByteBuffer): ImCustomizeMessageBody? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImCustomizeMessageBody.read(buf)
    }

    /**
     * The size must match the bytes write emits: 1 for null, and 1 plus the body's size otherwise.
     */
    override fun allocationSize(value: ImCustomizeMessageBody?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImCustomizeMessageBody.allocationSize(value)
        }
    }

    override fun write(value: ImCustomizeMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImCustomizeMessageBody.write(value, buf)
        }
    }
}
