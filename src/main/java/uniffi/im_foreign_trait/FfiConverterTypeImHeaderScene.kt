/*
 * Stores an ImHeaderScene as a 4-byte Int equal to its ordinal plus one, so the first constant is
 * written as 1 and reordering the constants changes every encoded value.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeImHeaderScene: FfiConverterRustBuffer<ImHeaderScene> {
    override fun read(buf: ByteBuffer) = try {
        ImHeaderScene.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImHeaderScene) = 4UL

    override fun write(value: ImHeaderScene, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
