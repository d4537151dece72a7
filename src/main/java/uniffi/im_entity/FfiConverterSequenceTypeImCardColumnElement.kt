/*
 * Converts a list of ImCardColumnElement to and from a buffer: write emits the list size as an Int
 * and then each element in list order, and read rebuilds the list by pulling that many elements
 * back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardColumnElement: FfiConverterRustBuffer<List<ImCardColumnElement>> {
    override fun read(buf: ByteBuffer): List<ImCardColumnElement> {
        // A negative count makes List(len) throw IllegalArgumentException.
        val len = buf.getInt()
        return List<ImCardColumnElement>(len) {
            FfiConverterTypeImCardColumnElement.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardColumnElement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardColumnElement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardColumnElement>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImCardColumnElement.write(it, buf)
        }
    }
}
