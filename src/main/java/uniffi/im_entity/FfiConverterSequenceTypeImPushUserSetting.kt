/*
 * Converts a list of ImPushUserSetting to and from a byte buffer as a 4-byte element count
 * followed by each element, in list order, encoded by FfiConverterTypeImPushUserSetting.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImPushUserSetting: FfiConverterRustBuffer<List<ImPushUserSetting>> {
    override fun read(buf: ByteBuffer): List<ImPushUserSetting> {
        val len = buf.getInt()
        return List<ImPushUserSetting>(len) {
            FfiConverterTypeImPushUserSetting.read(buf)
        }
    }

    override fun allocationSize(value: List<ImPushUserSetting>): ULong {
        val sizeForLength = 4UL
        // Adds up each element's own reported size, so two elements of 10 and 6 bytes give 4 + 16
        // = 20 bytes in total.
        val sizeForItems = value.map { FfiConverterTypeImPushUserSetting.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImPushUserSetting>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImPushUserSetting.write(it, buf)
        }
    }
}
