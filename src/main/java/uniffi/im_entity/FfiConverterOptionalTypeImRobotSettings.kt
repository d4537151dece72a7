/*
 * Reads and writes a nullable ImRobotSettings using a leading tag byte, 0 for null and 1 for
 * present, with the actual fields delegated to FfiConverterTypeImRobotSettings.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImRobotSettings: FfiConverterRustBuffer<ImRobotSettings?> {
    override fun read(buf: ByteBuffer): ImRobotSettings? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImRobotSettings.read(buf)
    }

    override fun allocationSize(value: ImRobotSettings?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Size is the tag plus the inner size, e.g. an inner 25 gives 26, so a buffer sized
            // from this fits write.
            return 1UL + FfiConverterTypeImRobotSettings.allocationSize(value)
        }
    }

    override fun write(value: ImRobotSettings?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImRobotSettings.write(value, buf)
        }
    }
}
