/*
 * Serializes an ImInviteResult as a boolean, a sequence of ImInviteFailure entries and an optional
 * string, with each field handled by its own converter in one fixed order shared by read,
 * allocationSize and write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

import kotlin.ULong

public object FfiConverterTypeImInviteResult: FfiConverterRustBuffer<ImInviteResult> {
    override fun read(buf: ByteBuffer): ImInviteResult {
        return ImInviteResult(
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeImInviteFailure.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Each term pairs with one write call below, so a new field needs an entry in all three
     * methods at the same position.
     */
    override fun allocationSize(value: ImInviteResult): ULong = (
            FfiConverterBoolean.allocationSize(value.`applicationSent`) +
            FfiConverterSequenceTypeImInviteFailure.allocationSize(value.`failures`) +
            FfiConverterOptionalString.allocationSize(value.`result`)
    )

    override fun write(value: ImInviteResult, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`applicationSent`, buf)
        FfiConverterSequenceTypeImInviteFailure.write(value.`failures`, buf)
        FfiConverterOptionalString.write(value.`result`, buf)
    }
}
