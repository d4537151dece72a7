/*
 * Moves an optional ImAppRobot through a byte buffer as a presence byte, followed by the robot's
 * encoding when one exists.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAppRobot: FfiConverterRustBuffer<ImAppRobot?> {
    override fun read(buf: ByteBuffer): ImAppRobot? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAppRobot.read(buf)
    }

    override fun allocationSize(value: ImAppRobot?) = 1UL + (value?.let { FfiConverterTypeImAppRobot.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAppRobot?, buf: ByteBuffer) {
        // Null is written as a single 0 byte with no payload.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAppRobot.write(value, buf)
        }
    }
}
