/*
 * Serializes a list of ImMsgPreview as a 4-byte count followed by the elements in order, each one
 * handled by FfiConverterTypeImMsgPreview; read consumes exactly the layout that write produces.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImMsgPreview: FfiConverterRustBuffer<List<ImMsgPreview>> {
    override fun read(buf: ByteBuffer): List<ImMsgPreview> {
        val len = buf.getInt()
        // Each call to the init block advances buf past one element, so the elements come back in
        // the order they were written.
        return List<ImMsgPreview>(len) {
            FfiConverterTypeImMsgPreview.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMsgPreview>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImMsgPreview.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMsgPreview>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImMsgPreview.write(it, buf)
        }
    }
}
