/*
 * Serializes an optional ImAppChatInfo with a presence byte ahead of the payload, so a reader
 * consumes exactly what write produced.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppChatInfo: FfiConverterRustBuffer<ImAppChatInfo?> {
    override fun read(buf: ByteBuffer): ImAppChatInfo? {
        // The tag byte is consumed even for null, keeping the buffer position in step with write.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppChatInfo.read(buf)
    }

    override fun allocationSize(value: ImAppChatInfo?) = 1UL + (value?.let { FfiConverterTypeImAppChatInfo.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppChatInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppChatInfo.write(value, buf)
        }
    }
}
