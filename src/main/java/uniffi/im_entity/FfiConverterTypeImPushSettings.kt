/*
 * Reads and writes ImPushSettings in a fixed order: a list of user settings, a list of device
 * settings, then the hasNext flag and the long nextOffset. The two lists use their own sequence
 * converters, so their element records are embedded inline before the two trailing fields.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImPushSettings: FfiConverterRustBuffer<ImPushSettings> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImPushSettings {
        // hasNext and nextOffset come after both variable-length lists, so read finds them only
        // once every setting has been decoded.
        return ImPushSettings(
            `userSettings` = FfiConverterSequenceTypeImPushUserSetting.read(buf),
            `deviceSettings` = FfiConverterSequenceTypeImPushDeviceSetting.read(buf),
            `hasNext` = FfiConverterBoolean.read(buf),
            `nextOffset` = FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImPushSettings) = (
            FfiConverterSequenceTypeImPushUserSetting.allocationSize(value.`userSettings`) +
            FfiConverterSequenceTypeImPushDeviceSetting.allocationSize(value.`deviceSettings`) +
            FfiConverterBoolean.allocationSize(value.`hasNext`) +
            FfiConverterLong.allocationSize(value.`nextOffset`)
    )

    override fun write(value: ImPushSettings, buf: ByteBuffer) {
        FfiConverterSequenceTypeImPushUserSetting.write(value.`userSettings`, buf)
        FfiConverterSequenceTypeImPushDeviceSetting.write(value.`deviceSettings`, buf)
        FfiConverterBoolean.write(value.`hasNext`, buf)
        FfiConverterLong.write(value.`nextOffset`, buf)
    }
}
