/*
 * Encodes an optional ImMessage in a RustBuffer as a one-byte presence tag. Only when a value is
 * present does the tag come before the bytes that FfiConverterTypeImMessage produces, and read,
 * write and allocationSize must all agree on this layout.
 */
package uniffi.kimcore

import java.nio.ByteBuffer

import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImMessage

public object FfiConverterOptionalTypeImMessage: FfiConverterRustBuffer<ImMessage?> {
    override fun read(buf: ByteBuffer): ImMessage? {
        // A zero tag means null, and any other tag value is taken to mean a message follows.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeImMessage.read(buf)
    }

    override fun allocationSize(value: ImMessage?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeImMessage.allocationSize(value)
        }
    }

    override fun write(value: ImMessage?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeImMessage.write(value, buf)
        }
    }
}
