/*
 * Encodes a list of ImBoxAbstractUpdateExt as an Int count followed by each element through
 * FfiConverterTypeImBoxAbstractUpdateExt; read and write walk the elements in the same order, so
 * list order survives the round trip.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImBoxAbstractUpdateExt: FfiConverterRustBuffer<List<ImBoxAbstractUpdateExt>> {
    override fun read(buf: ByteBuffer): List<ImBoxAbstractUpdateExt> {
        val len = buf.getInt()
        return List<ImBoxAbstractUpdateExt>(len) {
            FfiConverterTypeImBoxAbstractUpdateExt.read(buf)
        }
    }

    override fun allocationSize(value: List<ImBoxAbstractUpdateExt>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImBoxAbstractUpdateExt.allocationSize(it) }.sum()
        // An empty list takes 4 bytes.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImBoxAbstractUpdateExt>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImBoxAbstractUpdateExt.write(it, buf)
        }
    }
}
