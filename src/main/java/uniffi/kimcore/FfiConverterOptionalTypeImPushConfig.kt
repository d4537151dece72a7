/*
 * Maps a nullable ImPushConfig to and from buffer bytes by putting a presence byte first and
 * passing the payload to FfiConverterTypeImPushConfig.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImPushConfig
import uniffi.im_entity.ImPushConfig

public object FfiConverterOptionalTypeImPushConfig: FfiConverterRustBuffer<ImPushConfig?> {
    override fun read(buf: ByteBuffer): ImPushConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImPushConfig.read(buf)
    }

    override fun allocationSize(value: ImPushConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImPushConfig.allocationSize(value)
        }
    }

    override fun write(value: ImPushConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must be written before the payload, because read takes exactly one byte
            // before deciding whether to decode an ImPushConfig.
            buf.put(1)
            FfiConverterTypeImPushConfig.write(value, buf)
        }
    }
}
