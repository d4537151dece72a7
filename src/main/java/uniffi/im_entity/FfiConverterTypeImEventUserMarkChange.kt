/*
 * Converts an ImEventUserMarkChange to and from its buffer form, a Long user id, a String name and
 * then a Long utime, each handled by the matching primitive converter.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImEventUserMarkChange: FfiConverterRustBuffer<ImEventUserMarkChange> {
    override fun read(buf: ByteBuffer): ImEventUserMarkChange {
        return ImEventUserMarkChange(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImEventUserMarkChange) = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.utime)
    )

    /**
     * Write order mirrors read order, and swapping the two Long fields would not be caught when
     * decoding because both have the same type.
     */
    override fun write(value: ImEventUserMarkChange, buf: ByteBuffer) {
        FfiConverterLong.write(value.userId, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterLong.write(value.utime, buf)
    }
}
