/*
 * Gives ImBoxHomePage values an optional form in the buffer: one leading byte, 0 for null or 1 for
 * present, then the page from FfiConverterTypeImBoxHomePage.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImBoxHomePage: FfiConverterRustBuffer<ImBoxHomePage?> {
    override fun read(buf: ByteBuffer): ImBoxHomePage? {
        // Only the flag is checked here; reading the payload is left to the inner converter.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImBoxHomePage.read(buf)
    }

    override fun allocationSize(value: ImBoxHomePage?) = 1UL + (value?.let { FfiConverterTypeImBoxHomePage.allocationSize(it) } ?: 0UL)

    override fun write(value: ImBoxHomePage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImBoxHomePage.write(value, buf)
        }
    }
}
