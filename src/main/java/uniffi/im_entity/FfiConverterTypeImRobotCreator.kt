/*
 * Converts ImRobotCreator to and from a ByteBuffer as a Long userId, then the name and avatar
 * strings, each through its own converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImRobotCreator: FfiConverterRustBuffer<ImRobotCreator> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImRobotCreator {
        return ImRobotCreator(
            `userId` = FfiConverterLong.read(buf),
            `name` = FfiConverterString.read(buf),
            `avatar` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImRobotCreator) = (
            FfiConverterLong.allocationSize(value.`userId`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`avatar`)
    )

    override fun write(value: ImRobotCreator, buf: ByteBuffer) {
        FfiConverterLong.write(value.`userId`, buf)
        // name is written before avatar. Both are strings, so swapping these two lines without
        // also changing read would swap the two fields without any error.
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`avatar`, buf)
    }
}
