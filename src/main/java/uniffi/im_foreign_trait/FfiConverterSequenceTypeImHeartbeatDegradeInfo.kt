/*
 * Encodes a list of ImHeartbeatDegradeInfo as an Int count followed by each element in list order,
 * each through FfiConverterTypeImHeartbeatDegradeInfo, and read restores that order.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImHeartbeatDegradeInfo: FfiConverterRustBuffer<List<ImHeartbeatDegradeInfo>> {
    override fun read(buf: ByteBuffer): List<ImHeartbeatDegradeInfo> {
        val len = buf.getInt()
        return List<ImHeartbeatDegradeInfo>(len) {
            FfiConverterTypeImHeartbeatDegradeInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImHeartbeatDegradeInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImHeartbeatDegradeInfo.allocationSize(it) }.sum()
        // Example: two elements each sized s by FfiConverterTypeImHeartbeatDegradeInfo need 4 + 2s
        // bytes; an empty list needs 4.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImHeartbeatDegradeInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImHeartbeatDegradeInfo.write(it, buf)
        }
    }
}
