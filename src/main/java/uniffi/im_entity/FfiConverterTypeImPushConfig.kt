/*
 * Serializes ImPushConfig as pushTitle, pushContent and userPushType in that fixed order. read,
 * write and allocationSize walk the fields identically, and allocationSize sums each field's
 * converter size so the buffer can be sized before writing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPushConfig: FfiConverterRustBuffer<ImPushConfig> {
    override fun read(buf: ByteBuffer): ImPushConfig {
        return ImPushConfig(
            pushTitle = FfiConverterString.read(buf),
            pushContent = FfiConverterString.read(buf),
            userPushType = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImPushConfig): ULong = value.let {
        FfiConverterString.allocationSize(it.pushTitle) +
        FfiConverterString.allocationSize(it.pushContent) +
        FfiConverterInt.allocationSize(it.userPushType)
    }

    override fun write(value: ImPushConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.pushTitle, buf)
        FfiConverterString.write(value.pushContent, buf)
        // userPushType follows both strings as a plain Int, which is the last thing read expects.
        FfiConverterInt.write(value.userPushType, buf)
    }
}
