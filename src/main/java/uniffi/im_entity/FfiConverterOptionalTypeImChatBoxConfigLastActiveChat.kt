/*
 * Carries a nullable ImChatBoxConfigLastActiveChat in the RustBuffer format by delegating the
 * payload to FfiConverterTypeImChatBoxConfigLastActiveChat and adding one leading presence byte
 * around it.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterOptionalTypeImChatBoxConfigLastActiveChat: FfiConverterRustBuffer<ImChatBoxConfigLastActiveChat?> {
    override fun read(buf: ByteBuffer): ImChatBoxConfigLastActiveChat? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImChatBoxConfigLastActiveChat.read(buf)
    }

    override fun allocationSize(value: ImChatBoxConfigLastActiveChat?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImChatBoxConfigLastActiveChat.allocationSize(value)
        }
    }

    override fun write(value: ImChatBoxConfigLastActiveChat?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Tag 1 must come before the payload because read checks this byte first; for a value
            // needing 20 bytes, 21 are written.
            buf.put(1)
            FfiConverterTypeImChatBoxConfigLastActiveChat.write(value, buf)
        }
    }
}
