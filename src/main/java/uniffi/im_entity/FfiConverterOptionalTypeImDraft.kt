/*
 * Encodes a nullable ImDraft as one tag byte and, when the tag is 1, the draft as
 * FfiConverterTypeImDraft writes it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImDraft: FfiConverterRustBuffer<ImDraft?> {
    override fun read(buf: ByteBuffer): ImDraft? {
        // Reading treats every nonzero tag as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImDraft.read(buf)
    }

    override fun allocationSize(value: ImDraft?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag adds one byte to the draft's own size.
            return 1UL + FfiConverterTypeImDraft.allocationSize(value)
        }
    }

    override fun write(value: ImDraft?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImDraft.write(value, buf)
        }
    }
}
