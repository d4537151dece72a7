/*
 * Reads and writes an ImAppCustomizeMsg that may be absent, using one flag byte before the
 * message's own encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppCustomizeMsg: FfiConverterRustBuffer<ImAppCustomizeMsg?> {
    override fun read(buf: ByteBuffer): ImAppCustomizeMsg? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppCustomizeMsg.read(buf)
    }

    /**
     * For example, null gives 1UL, and a message of n bytes gives n + 1.
     */
    override fun allocationSize(value: ImAppCustomizeMsg?) = 1UL + (value?.let { FfiConverterTypeImAppCustomizeMsg.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppCustomizeMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppCustomizeMsg.write(value, buf)
        }
    }
}
