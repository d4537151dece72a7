/*
 * Encodes a list of ImMsgReplyOperation as a 4-byte signed count followed by the elements in
 * order. Each element is delegated to FfiConverterTypeImMsgReplyOperation, and write and read use
 * the same layout.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImMsgReplyOperation
import uniffi.im_entity.ImMsgReplyOperation

public object FfiConverterSequenceTypeImMsgReplyOperation: FfiConverterRustBuffer<List<ImMsgReplyOperation>> {
    override fun read(buf: ByteBuffer): List<ImMsgReplyOperation> {
        // The lambda runs once per index in order, so elements are read one after another from
        // buf's current position.
        val len = buf.getInt()
        return List<ImMsgReplyOperation>(len) {
            FfiConverterTypeImMsgReplyOperation.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMsgReplyOperation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImMsgReplyOperation.allocationSize(it) }.sum()
        // Example: three operations sized 8, 8 and 16 bytes give 4 + 32 = 40.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMsgReplyOperation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImMsgReplyOperation.write(it, buf)
        }
    }
}
