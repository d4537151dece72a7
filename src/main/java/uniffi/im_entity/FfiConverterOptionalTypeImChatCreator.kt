/*
 * Encodes ImChatCreator? for the RustBuffer format as a presence byte, 0 or 1, with the inner
 * converter's payload following only a 1.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatCreator: FfiConverterRustBuffer<ImChatCreator?> {
    override fun read(buf: ByteBuffer): ImChatCreator? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatCreator.read(buf)
    }

    override fun allocationSize(value: ImChatCreator?): ULong {
        // A null value writes nothing beyond the tag, so its size is always one byte.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatCreator.allocationSize(value)
        }
    }

    override fun write(value: ImChatCreator?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatCreator.write(value, buf)
        }
    }
}
