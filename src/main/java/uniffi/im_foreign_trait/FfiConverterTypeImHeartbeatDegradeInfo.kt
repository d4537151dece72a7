/*
 * Encodes ImHeartbeatDegradeInfo as its three strings, service, name and endpoint, written back to
 * back with no tag of their own.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer

public object FfiConverterTypeImHeartbeatDegradeInfo: FfiConverterRustBuffer<ImHeartbeatDegradeInfo> {
    /**
     * Values are passed positionally, so the read order must match both the service, name,
     * endpoint order used by write and the constructor's parameter order.
     */
    override fun read(buf: ByteBuffer): ImHeartbeatDegradeInfo {
        return ImHeartbeatDegradeInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImHeartbeatDegradeInfo): ULong {
        return (
            FfiConverterString.allocationSize(value.`service`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`endpoint`)
        )
    }

    override fun write(value: ImHeartbeatDegradeInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`service`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`endpoint`, buf)
    }
}
