/*
 * Handles ImChatBoxConfig? by prefixing a presence tag to the inner encoding; read, write and
 * allocationSize share one layout of a single byte, then the value's bytes only when that byte is
 * nonzero.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatBoxConfig: FfiConverterRustBuffer<ImChatBoxConfig?> {
    override fun read(buf: ByteBuffer): ImChatBoxConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatBoxConfig.read(buf)
    }

    override fun allocationSize(value: ImChatBoxConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatBoxConfig.allocationSize(value)
        }
    }

    override fun write(value: ImChatBoxConfig?, buf: ByteBuffer) {
        if (value == null) {
            // Null costs exactly the one byte counted by allocationSize.
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImChatBoxConfig.write(value, buf)
        }
    }
}
