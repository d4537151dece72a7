/*
 * Serializes a nullable ImMsgConfig into a RustBuffer stream as a tag byte of 0 for null, or 1
 * followed by the FfiConverterTypeImMsgConfig encoding.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImMsgConfig
import uniffi.im_entity.ImMsgConfig

public object FfiConverterOptionalTypeImMsgConfig: FfiConverterRustBuffer<ImMsgConfig?> {
    override fun read(buf: ByteBuffer): ImMsgConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMsgConfig.read(buf)
    }

    override fun allocationSize(value: ImMsgConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag byte adds exactly one to the inner size, so a null value needs 1 byte and a
            // present one needs 1 plus its payload.
            return 1UL + FfiConverterTypeImMsgConfig.allocationSize(value)
        }
    }

    override fun write(value: ImMsgConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMsgConfig.write(value, buf)
        }
    }
}
