/*
 * Encodes a nullable ImAiExtElement as a one-byte tag followed, when present, by the element's own
 * encoding; read, write and allocationSize must agree on this layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeImAiExtElement: FfiConverterRustBuffer<ImAiExtElement?> {
    override fun read(buf: ByteBuffer): ImAiExtElement? {
        // Any nonzero tag counts as present, not just the 1 that write emits.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImAiExtElement.read(buf)
    }

    override fun allocationSize(value: ImAiExtElement?) = 1UL + (value?.let { FfiConverterTypeImAiExtElement.allocationSize(it) } ?: 0UL)

    override fun write(value: ImAiExtElement?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImAiExtElement.write(value, buf)
        }
    }
}
