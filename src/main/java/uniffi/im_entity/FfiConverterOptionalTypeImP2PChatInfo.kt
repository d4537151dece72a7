/*
 * Maps ImP2pChatInfo? to bytes with a one-byte null flag in front, using
 * FfiConverterTypeImP2PChatInfo for the value itself.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImP2PChatInfo: FfiConverterRustBuffer<ImP2pChatInfo?> {
    override fun read(buf: ByteBuffer): ImP2pChatInfo? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImP2PChatInfo.read(buf)
    }

    /**
     * A null value costs exactly one byte; otherwise the flag byte is added to the inner size, so
     * 20 becomes 21.
     */
    override fun allocationSize(value: ImP2pChatInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImP2PChatInfo.allocationSize(value)
        }
    }

    override fun write(value: ImP2pChatInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImP2PChatInfo.write(value, buf)
        }
    }
}
