/*
 * Converts an optional ImMsgQuickReply through a RustBuffer using a leading presence byte, and
 * hands the reply's own bytes to FfiConverterTypeImMsgQuickReply.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMsgQuickReply: FfiConverterRustBuffer<ImMsgQuickReply?> {
    override fun read(buf: ByteBuffer): ImMsgQuickReply? {
        // get() advances the buffer, so the inner read starts right after the tag, and a nonzero
        // tag means a value is present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMsgQuickReply.read(buf)
    }

    override fun allocationSize(value: ImMsgQuickReply?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImMsgQuickReply.allocationSize(value)
        }
    }

    override fun write(value: ImMsgQuickReply?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMsgQuickReply.write(value, buf)
        }
    }
}
