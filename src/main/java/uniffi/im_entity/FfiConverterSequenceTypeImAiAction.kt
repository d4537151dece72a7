/*
 * Encodes a list of ImAiAction as an Int element count followed by each element through
 * FfiConverterTypeImAiAction, in list order; read yields a list of exactly that count.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImAiAction: FfiConverterRustBuffer<List<ImAiAction>> {
    override fun read(buf: ByteBuffer): List<ImAiAction> {
        val len = buf.getInt()
        return List<ImAiAction>(len) {
            FfiConverterTypeImAiAction.read(buf)
        }
    }

    override fun allocationSize(value: List<ImAiAction>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImAiAction.allocationSize(it) }.sum()
        // An empty list needs only the 4 bytes of the count.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImAiAction>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImAiAction.write(it, buf)
        }
    }
}
