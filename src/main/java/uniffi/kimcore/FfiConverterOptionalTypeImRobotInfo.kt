/*
 * Handles an optional ImRobotInfo in the RustBuffer format as one tag byte, followed by the
 * FfiConverterTypeImRobotInfo bytes only when a value exists.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImRobotInfo
import uniffi.im_entity.ImRobotInfo

public object FfiConverterOptionalTypeImRobotInfo: FfiConverterRustBuffer<ImRobotInfo?> {
    override fun read(buf: ByteBuffer): ImRobotInfo? {
        // For a null value the stream holds just the single 0 byte, so nothing else is consumed
        // and buf ends one position further on.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImRobotInfo.read(buf)
    }

    override fun allocationSize(value: ImRobotInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImRobotInfo.allocationSize(value)
        }
    }

    override fun write(value: ImRobotInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImRobotInfo.write(value, buf)
        }
    }
}
