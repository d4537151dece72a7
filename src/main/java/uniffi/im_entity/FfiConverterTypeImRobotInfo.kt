/*
 * Converts ImRobotInfo to and from a ByteBuffer as a chat id string, two Ints for chatType and
 * userType, then an optional ImAppRobot and an optional ImRobotSettings. Each field goes to its
 * own converter, and a null appRobot or settings is left to its optional converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImRobotInfo: FfiConverterRustBuffer<ImRobotInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImRobotInfo {
        return ImRobotInfo(
            `chatId` = FfiConverterString.read(buf),
            `chatType` = FfiConverterInt.read(buf),
            `userType` = FfiConverterInt.read(buf),
            `appRobot` = FfiConverterOptionalTypeImAppRobot.read(buf),
            `settings` = FfiConverterOptionalTypeImRobotSettings.read(buf),
        )
    }

    override fun allocationSize(value: ImRobotInfo) = (
            FfiConverterString.allocationSize(value.`chatId`) +
            FfiConverterInt.allocationSize(value.`chatType`) +
            FfiConverterInt.allocationSize(value.`userType`) +
            FfiConverterOptionalTypeImAppRobot.allocationSize(value.`appRobot`) +
            FfiConverterOptionalTypeImRobotSettings.allocationSize(value.`settings`)
    )

    override fun write(value: ImRobotInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`chatId`, buf)
        // chatType and userType are both Ints, so reordering them on only one side would raise no
        // error and put each value in the other field.
        FfiConverterInt.write(value.`chatType`, buf)
        FfiConverterInt.write(value.`userType`, buf)
        FfiConverterOptionalTypeImAppRobot.write(value.`appRobot`, buf)
        FfiConverterOptionalTypeImRobotSettings.write(value.`settings`, buf)
    }
}
