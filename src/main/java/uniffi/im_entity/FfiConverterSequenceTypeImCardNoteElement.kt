/*
 * Reads, sizes and writes lists of ImCardNoteElement, and the size it reports is the 4-byte count
 * plus each element's own size, matching the bytes write emits.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardNoteElement: FfiConverterRustBuffer<List<ImCardNoteElement>> {
    override fun read(buf: ByteBuffer): List<ImCardNoteElement> {
        val len = buf.getInt()
        return List<ImCardNoteElement>(len) {
            FfiConverterTypeImCardNoteElement.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardNoteElement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardNoteElement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardNoteElement>, buf: ByteBuffer) {
        // The count goes first so that read knows how many elements follow before it decodes any
        // of them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImCardNoteElement.write(it, buf)
        }
    }
}
