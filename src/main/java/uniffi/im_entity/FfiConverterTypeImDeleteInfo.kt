/*
 * Converts an ImDeleteInfo to and from buffer bytes as a deleted flag, a long time and an int
 * operation type, in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImDeleteInfo: FfiConverterRustBuffer<ImDeleteInfo> {
    override fun read(buf: ByteBuffer): ImDeleteInfo {
        return ImDeleteInfo(
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * The size is the sum of the three field sizes and matches exactly the bytes write appends.
     */
    override fun allocationSize(value: ImDeleteInfo) = (
            FfiConverterBoolean.allocationSize(value.deleted) +
            FfiConverterLong.allocationSize(value.time) +
            FfiConverterInt.allocationSize(value.oprType)
    )

    override fun write(value: ImDeleteInfo, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.deleted, buf)
        FfiConverterLong.write(value.time, buf)
        FfiConverterInt.write(value.oprType, buf)
    }
}
