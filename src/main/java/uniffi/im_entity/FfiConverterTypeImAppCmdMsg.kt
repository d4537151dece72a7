/*
 * Encodes an ImAppCmdMsg as type, corpid, target, data, thirdData and i18nData written one after
 * another with no separators; read takes them in the same order, so adding or moving a field means
 * changing all three methods together.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppCmdMsg: FfiConverterRustBuffer<ImAppCmdMsg> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppCmdMsg {
        return ImAppCmdMsg(
            `type` = FfiConverterInt.read(buf),
            `corpid` = FfiConverterLong.read(buf),
            `target` = FfiConverterString.read(buf),
            `data` = FfiConverterString.read(buf),
            `thirdData` = FfiConverterOptionalString.read(buf),
            `i18nData` = FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * type and corpid take 4 + 8 = 12 bytes; each nullable string adds a tag byte, so a null
     * thirdData costs just 1.
     */
    override fun allocationSize(value: ImAppCmdMsg) = (
            FfiConverterInt.allocationSize(value.`type`) +
            FfiConverterLong.allocationSize(value.`corpid`) +
            FfiConverterString.allocationSize(value.`target`) +
            FfiConverterString.allocationSize(value.`data`) +
            FfiConverterOptionalString.allocationSize(value.`thirdData`) +
            FfiConverterOptionalString.allocationSize(value.`i18nData`)
    )

    override fun write(value: ImAppCmdMsg, buf: ByteBuffer) {
        FfiConverterInt.write(value.`type`, buf)
        FfiConverterLong.write(value.`corpid`, buf)
        FfiConverterString.write(value.`target`, buf)
        FfiConverterString.write(value.`data`, buf)
        FfiConverterOptionalString.write(value.`thirdData`, buf)
        FfiConverterOptionalString.write(value.`i18nData`, buf)
    }
}
