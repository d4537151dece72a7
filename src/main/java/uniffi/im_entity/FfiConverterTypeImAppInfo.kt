/*
 * Serialises an ImAppInfo record, whose eight fields are all strings, into a byte buffer and reads
 * it back. Each method walks the fields in one order, from deviceId to wpsUa, which keeps read,
 * allocationSize and write in step. Reordering or adding a field in one method but not the others
 * would shift every later field.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImAppInfo: FfiConverterRustBuffer<ImAppInfo> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImAppInfo {
        return ImAppInfo(
            `deviceId` = FfiConverterString.read(buf),
            `platform` = FfiConverterString.read(buf),
            `appVersion` = FfiConverterString.read(buf),
            `appName` = FfiConverterString.read(buf),
            `appId` = FfiConverterString.read(buf),
            `deviceLang` = FfiConverterString.read(buf),
            `displayVersion` = FfiConverterString.read(buf),
            `wpsUa` = FfiConverterString.read(buf),
        )
    }

    /**
     * String sizes vary with their contents, so the total is computed for each value rather than
     * fixed, and it must match the byte count write emits.
     */
    override fun allocationSize(value: ImAppInfo) = (
            FfiConverterString.allocationSize(value.`deviceId`) +
            FfiConverterString.allocationSize(value.`platform`) +
            FfiConverterString.allocationSize(value.`appVersion`) +
            FfiConverterString.allocationSize(value.`appName`) +
            FfiConverterString.allocationSize(value.`appId`) +
            FfiConverterString.allocationSize(value.`deviceLang`) +
            FfiConverterString.allocationSize(value.`displayVersion`) +
            FfiConverterString.allocationSize(value.`wpsUa`)
    )

    /**
     * Fields are written by position with no names or tags, so the reader can tell them apart only
     * by their order.
     */
    override fun write(value: ImAppInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`deviceId`, buf)
        FfiConverterString.write(value.`platform`, buf)
        FfiConverterString.write(value.`appVersion`, buf)
        FfiConverterString.write(value.`appName`, buf)
        FfiConverterString.write(value.`appId`, buf)
        FfiConverterString.write(value.`deviceLang`, buf)
        FfiConverterString.write(value.`displayVersion`, buf)
        FfiConverterString.write(value.`wpsUa`, buf)
    }
}
