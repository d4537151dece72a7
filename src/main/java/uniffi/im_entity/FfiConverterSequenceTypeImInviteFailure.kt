/*
 * Reads and writes List<ImInviteFailure> as a 4-byte count followed by each failure's encoding
 * through FfiConverterTypeImInviteFailure.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImInviteFailure: FfiConverterRustBuffer<List<ImInviteFailure>> {
    override fun read(buf: ByteBuffer): List<ImInviteFailure> {
        val len = buf.getInt()
        return List<ImInviteFailure>(len) {
            FfiConverterTypeImInviteFailure.read(buf)
        }
    }

    /**
     * Gives the size of the whole list before it is written; for example, three failures of 8
     * bytes each need 4 + 24 = 28 bytes.
     */
    override fun allocationSize(value: List<ImInviteFailure>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImInviteFailure.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImInviteFailure>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImInviteFailure.write(it, buf)
        }
    }
}
