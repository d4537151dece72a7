/*
 * Serializes an optional ImVoiceMessageBody to and from a RustBuffer. A one-byte tag comes first:
 * 0 means null, and 1 means the body follows as FfiConverterTypeImVoiceMessageBody encodes it.
 * lift and lower hand off to the shared RustBuffer helpers.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImVoiceMessageBody: FfiConverterRustBuffer<ImVoiceMessageBody?> {
    override fun read(buf: ByteBuffer): ImVoiceMessageBody? {
        // Only a tag of 0 reads as null, so any other byte is treated as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImVoiceMessageBody.read(buf)
    }

    override fun lift(value: RustBuffer.ByValue): ImVoiceMessageBody? {
        return liftFromRustBuffer(value)
    }

    override fun lower(body: ImVoiceMessageBody?): RustBuffer.ByValue {
        return lowerIntoRustBuffer(body)
    }

    override fun allocationSize(value: ImVoiceMessageBody?): ULong {
        if (value == null) {
            return 1UL
        }
        // The total is the tag byte plus the body's own size, which is what write emits.
        return 1UL + FfiConverterTypeImVoiceMessageBody.allocationSize(value)
    }

    override fun write(value: ImVoiceMessageBody?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImVoiceMessageBody.write(value, buf)
        }
    }
}
