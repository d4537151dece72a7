/*
 * Serializes an optional ImRobotCreator as a presence byte followed, when the byte is 1, by the
 * FfiConverterTypeImRobotCreator encoding; null takes exactly one byte.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImRobotCreator: FfiConverterRustBuffer<ImRobotCreator?> {
    override fun read(buf: ByteBuffer): ImRobotCreator? {
        // Only a tag of 0 means null; any other byte value leads to reading the inner value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImRobotCreator.read(buf)
    }

    override fun allocationSize(value: ImRobotCreator?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImRobotCreator.allocationSize(value)
        }
    }

    override fun write(value: ImRobotCreator?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImRobotCreator.write(value, buf)
        }
    }
}
