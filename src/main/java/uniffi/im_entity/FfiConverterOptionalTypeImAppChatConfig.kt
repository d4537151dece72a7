/*
 * Converts a nullable ImAppChatConfig to and from a buffer: a leading 0 byte means null, otherwise
 * a 1 byte comes before the config bytes from FfiConverterTypeImAppChatConfig.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppChatConfig: FfiConverterRustBuffer<ImAppChatConfig?> {
    override fun read(buf: ByteBuffer): ImAppChatConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppChatConfig.read(buf)
    }

    /**
     * Null needs 1 byte; otherwise 1 plus the config's own size.
     */
    override fun allocationSize(value: ImAppChatConfig?) = 1UL + (value?.let { FfiConverterTypeImAppChatConfig.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppChatConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppChatConfig.write(value, buf)
        }
    }
}
