/*
 * ImPushOperate is stored as a 4-byte integer, its ordinal plus one, and is read back by
 * subtracting one before indexing values().
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPushOperate: FfiConverterRustBuffer<ImPushOperate> {
    override fun read(buf: ByteBuffer): ImPushOperate {
        return try {
            ImPushOperate.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImPushOperate): ULong = 4u

    override fun write(value: ImPushOperate, buf: ByteBuffer) {
        // Reordering the ImPushOperate constants changes the integers written here, so data
        // written before the reorder would decode to different constants.
        buf.putInt(value.ordinal + 1)
    }
}
