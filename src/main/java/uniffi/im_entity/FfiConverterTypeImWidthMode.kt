/*
 * Encodes ImWidthMode as an Int holding its 1-based ordinal, so reordering the constants changes
 * the encoding.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeImWidthMode : FfiConverterRustBuffer<ImWidthMode> {
    override fun read(buf: ByteBuffer) = try {
        // Wire value 1 gives the first constant. A value of 0 or one that is too large is rethrown
        // as RuntimeException.
        ImWidthMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImWidthMode) = 4UL

    override fun write(value: ImWidthMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
