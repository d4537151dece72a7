/*
 * Serializes ImMemberSearchParams as a keyword string followed by offset and count as unsigned
 * ints, with read, allocationSize and write all walking the fields in that one order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterTypeImMemberSearchParams: FfiConverterRustBuffer<ImMemberSearchParams> {
    override fun read(buf: ByteBuffer): ImMemberSearchParams {
        return ImMemberSearchParams(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * Only the keyword term depends on the content's length, and the sum must match what write
     * puts into the buffer.
     */
    override fun allocationSize(value: ImMemberSearchParams): ULong = (
            FfiConverterString.allocationSize(value.`keyword`) +
            FfiConverterUInt.allocationSize(value.`offset`) +
            FfiConverterUInt.allocationSize(value.`count`)
    )

    override fun write(value: ImMemberSearchParams, buf: ByteBuffer) {
        FfiConverterString.write(value.`keyword`, buf)
        FfiConverterUInt.write(value.`offset`, buf)
        FfiConverterUInt.write(value.`count`, buf)
    }
}
