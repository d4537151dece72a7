/*
 * Serializes an ImAppRobot record to and from a ByteBuffer one field at a time, handing each of
 * its 23 fields to the converter for that field's type. read rebuilds the record from the buffer's
 * current position. allocationSize adds up every field's encoded size so a buffer can be sized
 * before writing. write then emits the same fields in the same order. All three must list the
 * fields identically, because the byte stream carries no field names or tags to realign on.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * Holds no state, so each call depends only on its arguments.
 */
public object FfiConverterTypeImAppRobot: FfiConverterRustBuffer<ImAppRobot> {
    override fun read(buf: ByteBuffer): ImAppRobot {
        // Kotlin evaluates named arguments in the order written here, not in the constructor's
        // parameter order, so the buffer position advances in exactly this sequence. Moving one
        // line changes which bytes feed which field.
        return ImAppRobot(
            robotType = FfiConverterString.read(buf),
            typeInt = FfiConverterInt.read(buf),
            appId = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            desc = FfiConverterString.read(buf),
            avatars = FfiConverterSequenceString.read(buf),
            homePage = FfiConverterOptionalTypeImAppHomePage.read(buf),
            robotHomePage = FfiConverterOptionalString.read(buf),
            status = FfiConverterInt.read(buf),
            role = FfiConverterString.read(buf),
            appType = FfiConverterInt.read(buf),
            corpId = FfiConverterLong.read(buf),
            corpName = FfiConverterString.read(buf),
            version = FfiConverterString.read(buf),
            robotId = FfiConverterLong.read(buf),
            ownerId = FfiConverterLong.read(buf),
            ownerCorpId = FfiConverterLong.read(buf),
            creator = FfiConverterOptionalTypeImRobotCreator.read(buf),
            extInfo = FfiConverterOptionalTypeImExtInfo.read(buf),
            partnerApp = FfiConverterBoolean.read(buf),
            isExternal = FfiConverterBoolean.read(buf),
            aiAssistant = FfiConverterBoolean.read(buf),
            packageSwitch = FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Returns the exact number of bytes write will produce. Strings, the avatars list and the
     * optional fields add sizes that depend on their content, so the total differs from record to
     * record.
     */
    override fun allocationSize(value: ImAppRobot): ULong = (
            FfiConverterString.allocationSize(value.robotType) +
            FfiConverterInt.allocationSize(value.typeInt) +
            FfiConverterString.allocationSize(value.appId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.desc) +
            FfiConverterSequenceString.allocationSize(value.avatars) +
            FfiConverterOptionalTypeImAppHomePage.allocationSize(value.homePage) +
            FfiConverterOptionalString.allocationSize(value.robotHomePage) +
            FfiConverterInt.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.role) +
            FfiConverterInt.allocationSize(value.appType) +
            FfiConverterLong.allocationSize(value.corpId) +
            FfiConverterString.allocationSize(value.corpName) +
            FfiConverterString.allocationSize(value.version) +
            FfiConverterLong.allocationSize(value.robotId) +
            FfiConverterLong.allocationSize(value.ownerId) +
            FfiConverterLong.allocationSize(value.ownerCorpId) +
            FfiConverterOptionalTypeImRobotCreator.allocationSize(value.creator) +
            FfiConverterOptionalTypeImExtInfo.allocationSize(value.extInfo) +
            FfiConverterBoolean.allocationSize(value.partnerApp) +
            FfiConverterBoolean.allocationSize(value.isExternal) +
            FfiConverterBoolean.allocationSize(value.aiAssistant) +
            FfiConverterBoolean.allocationSize(value.packageSwitch)
    )

    /**
     * Fields go out in the order read consumes them. The buffer must already have room for
     * allocationSize(value) bytes, because each put advances the position and a ByteBuffer throws
     * once it would overflow.
     */
    override fun write(value: ImAppRobot, buf: ByteBuffer) {
        FfiConverterString.write(value.robotType, buf)
        FfiConverterInt.write(value.typeInt, buf)
        FfiConverterString.write(value.appId, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.desc, buf)
        FfiConverterSequenceString.write(value.avatars, buf)
        FfiConverterOptionalTypeImAppHomePage.write(value.homePage, buf)
        FfiConverterOptionalString.write(value.robotHomePage, buf)
        FfiConverterInt.write(value.status, buf)
        FfiConverterString.write(value.role, buf)
        FfiConverterInt.write(value.appType, buf)
        // The four ids here go through FfiConverterLong, while typeInt, status and appType use
        // FfiConverterInt. Swapping the converter for any one field changes its width and
        // misaligns every field after it.
        FfiConverterLong.write(value.corpId, buf)
        FfiConverterString.write(value.corpName, buf)
        FfiConverterString.write(value.version, buf)
        FfiConverterLong.write(value.robotId, buf)
        FfiConverterLong.write(value.ownerId, buf)
        FfiConverterLong.write(value.ownerCorpId, buf)
        FfiConverterOptionalTypeImRobotCreator.write(value.creator, buf)
        FfiConverterOptionalTypeImExtInfo.write(value.extInfo, buf)
        FfiConverterBoolean.write(value.partnerApp, buf)
        FfiConverterBoolean.write(value.isExternal, buf)
        FfiConverterBoolean.write(value.aiAssistant, buf)
        FfiConverterBoolean.write(value.packageSwitch, buf)
    }
}
