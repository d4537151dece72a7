/*
 * Serializes an optional ImVoiceMsg for the FFI. A one-byte presence tag (0 or 1) comes first,
 * followed by the message in FfiConverterTypeImVoiceMsg's encoding when it is present.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImVoiceMsg: FfiConverterRustBuffer<ImVoiceMsg?> {
    override fun read(buf: ByteBuffer): ImVoiceMsg? {
        // Any tag byte other than 0 is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImVoiceMsg.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImVoiceMsg? {
        return liftFromRustBuffer(value)
    }

    override fun lower(msg: ImVoiceMsg?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(msg)
    }

    /**
     * Null always takes exactly one byte, the tag alone.
     */
    override fun allocationSize(value: ImVoiceMsg?): ULong {
        if (value == null) {
            return 1UL
        }
        return 1UL + FfiConverterTypeImVoiceMsg.allocationSize(value)
    }

    override fun write(value: ImVoiceMsg?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImVoiceMsg.write(value, buf)
        }
    }
}
