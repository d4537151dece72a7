/*
 * Wraps FfiConverterTypeImAppHomePage to allow null: write emits 0 alone or 1 followed by the
 * page, and read reverses this.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppHomePage: FfiConverterRustBuffer<ImAppHomePage?> {
    override fun read(buf: ByteBuffer): ImAppHomePage? {
        // Returns null after taking only the flag byte, leaving the next field's bytes untouched.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppHomePage.read(buf)
    }

    override fun allocationSize(value: ImAppHomePage?) = 1UL + (value?.let { FfiConverterTypeImAppHomePage.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppHomePage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppHomePage.write(value, buf)
        }
    }
}
