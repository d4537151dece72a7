/*
 * Adds a leading tag byte to FfiConverterSequenceTypeImMessage: 0 stands for a null list with
 * nothing after it, and 1 for a list whose encoding follows.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeImMessage: FfiConverterRustBuffer<List<ImMessage>?> {
    override fun read(buf: ByteBuffer): List<ImMessage>? {
        // Any nonzero tag is read as a present list.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeImMessage.read(buf)
    }

    override fun allocationSize(value: List<ImMessage>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // One extra byte for the tag.
            return 1UL + FfiConverterSequenceTypeImMessage.allocationSize(value)
        }
    }

    override fun write(value: List<ImMessage>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeImMessage.write(value, buf)
        }
    }
}
