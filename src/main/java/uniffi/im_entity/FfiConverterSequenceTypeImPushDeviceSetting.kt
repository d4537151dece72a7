/*
 * Converts a list of ImPushDeviceSetting to and from a byte buffer as a 4-byte count followed by
 * each setting, encoded by FfiConverterTypeImPushDeviceSetting; allocationSize adds the 4 count
 * bytes to the sizes of all the elements.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImPushDeviceSetting: FfiConverterRustBuffer<List<ImPushDeviceSetting>> {
    override fun read(buf: ByteBuffer): List<ImPushDeviceSetting> {
        val len = buf.getInt()
        return List<ImPushDeviceSetting>(len) {
            FfiConverterTypeImPushDeviceSetting.read(buf)
        }
    }

    override fun allocationSize(value: List<ImPushDeviceSetting>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImPushDeviceSetting.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImPushDeviceSetting>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, which is the same order read uses to rebuild them.
        value.forEach {
            FfiConverterTypeImPushDeviceSetting.write(it, buf)
        }
    }
}
