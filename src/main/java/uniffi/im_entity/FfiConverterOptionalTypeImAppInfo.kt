/*
 * Converts a nullable ImAppInfo; the first byte flags presence and, when it is nonzero, the info's
 * bytes follow.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppInfo: FfiConverterRustBuffer<ImAppInfo?> {
    override fun read(buf: ByteBuffer): ImAppInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppInfo.read(buf)
    }

    /**
     * Must count the same bytes that write emits: the flag plus any payload.
     */
    override fun allocationSize(value: ImAppInfo?) = 1UL + (value?.let { FfiConverterTypeImAppInfo.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppInfo.write(value, buf)
        }
    }
}
