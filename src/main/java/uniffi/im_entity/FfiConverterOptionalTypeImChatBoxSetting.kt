/*
 * Adds null support to the ImChatBoxSetting encoding: one leading byte records presence, and the
 * inner converter handles the rest only when a value exists.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatBoxSetting: FfiConverterRustBuffer<ImChatBoxSetting?> {
    override fun read(buf: ByteBuffer): ImChatBoxSetting? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatBoxSetting.read(buf)
    }

    override fun allocationSize(value: ImChatBoxSetting?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Example: an inner size of 12 gives 13, matching the tag plus payload that write
            // emits.
            return 1UL + FfiConverterTypeImChatBoxSetting.allocationSize(value)
        }
    }

    override fun write(value: ImChatBoxSetting?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatBoxSetting.write(value, buf)
        }
    }
}
