/*
 * Wraps FfiConverterTypeImMsgConfig to carry a nullable ImMsgConfig, writing 0 for null, or 1
 * followed by the config's bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImMsgConfig: FfiConverterRustBuffer<ImMsgConfig?> {
    override fun read(buf: ByteBuffer): ImMsgConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMsgConfig.read(buf)
    }

    /**
     * Must count the tag byte so that a buffer sized from this result fits everything write puts
     * into it.
     */
    override fun allocationSize(value: ImMsgConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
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
