/*
 * Moves List<ImPreloadType> across the buffer boundary as a 4-byte element count plus each element
 * encoded by FfiConverterTypeImPreloadType; allocationSize sizes the buffer that write then fills.
 */
package uniffi.kimcore

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImPreloadType
import uniffi.im_entity.ImPreloadType

public object FfiConverterSequenceTypeImPreloadType: FfiConverterRustBuffer<List<ImPreloadType>> {
    override fun read(buf: ByteBuffer): List<ImPreloadType> {
        // Reads the count that write stored, and List then calls the element reader that many
        // times in index order.
        val len = buf.getInt()
        return List<ImPreloadType>(len) {
            FfiConverterTypeImPreloadType.read(buf)
        }
    }

    override fun allocationSize(value: List<ImPreloadType>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImPreloadType.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImPreloadType>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImPreloadType.write(it, buf)
        }
    }
}
