/*
 * Serializes ImMemberListQueryParams field by field: a role filter enum, a boolean, then two
 * unsigned ints for offset and count. read must take values in the same order that write puts
 * them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterTypeImMemberListQueryParams: FfiConverterRustBuffer<ImMemberListQueryParams> {
    override fun read(buf: ByteBuffer): ImMemberListQueryParams {
        // The two UInt reads are positional, so swapping them would quietly turn offset into
        // count.
        return ImMemberListQueryParams(
            FfiConverterTypeImMemberQueryRole.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * There is one term per field, and the role filter term is the fixed 4 from its enum
     * converter.
     */
    override fun allocationSize(value: ImMemberListQueryParams): ULong = (
            FfiConverterTypeImMemberQueryRole.allocationSize(value.`roleFilter`) +
            FfiConverterBoolean.allocationSize(value.`onlyMuted`) +
            FfiConverterUInt.allocationSize(value.`offset`) +
            FfiConverterUInt.allocationSize(value.`count`)
    )

    override fun write(value: ImMemberListQueryParams, buf: ByteBuffer) {
        FfiConverterTypeImMemberQueryRole.write(value.`roleFilter`, buf)
        FfiConverterBoolean.write(value.`onlyMuted`, buf)
        FfiConverterUInt.write(value.`offset`, buf)
        FfiConverterUInt.write(value.`count`, buf)
    }
}
