/*
 * Converts ImPushUserSetting, a cfgKey string followed by an int operateStatus, to and from a byte
 * buffer in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeImPushUserSetting: FfiConverterRustBuffer<ImPushUserSetting> {
    // Fields are read in the order write emits them.
    override fun read(buf: ByteBuffer): ImPushUserSetting {
        return ImPushUserSetting(
            `cfgKey` = FfiConverterString.read(buf),
            `operateStatus` = FfiConverterInt.read(buf),
        )
    }

    /**
     * The string's size varies with cfgKey, while operateStatus adds a fixed int width.
     */
    override fun allocationSize(value: ImPushUserSetting) = (
            FfiConverterString.allocationSize(value.`cfgKey`) +
            FfiConverterInt.allocationSize(value.`operateStatus`)
    )

    override fun write(value: ImPushUserSetting, buf: ByteBuffer) {
        FfiConverterString.write(value.`cfgKey`, buf)
        FfiConverterInt.write(value.`operateStatus`, buf)
    }
}
