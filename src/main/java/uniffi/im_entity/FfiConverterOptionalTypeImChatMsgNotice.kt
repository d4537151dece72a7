/*
 * Lets a nullable ImChatMsgNotice cross the FFI boundary: a leading byte of 0 stands for null, 1
 * for present, and the inner converter encodes or decodes the body.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatMsgNotice: FfiConverterRustBuffer<ImChatMsgNotice?> {
    override fun read(buf: ByteBuffer): ImChatMsgNotice? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatMsgNotice.read(buf)
    }

    override fun allocationSize(value: ImChatMsgNotice?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatMsgNotice.allocationSize(value)
        }
    }

    override fun write(value: ImChatMsgNotice?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Writing the tag before the body keeps the order read expects.
            buf.put(1)
            FfiConverterTypeImChatMsgNotice.write(value, buf)
        }
    }
}
