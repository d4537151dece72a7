/*
 * Encodes NtpSlowTracePayloadParseException as an Int tag followed by the variant's one field: tag
 * 1 is UnsupportedVersion carrying an Int, and tag 2 is InvalidPayload carrying a String. read,
 * write and allocationSize must keep the same tag numbers.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSlowTracePayloadParseError : FfiConverterRustBuffer<NtpSlowTracePayloadParseException> {
    override fun read(buf: ByteBuffer): NtpSlowTracePayloadParseException {
        // The tag is consumed before the field, so after a tag of 1 the next bytes are read as an
        // Int; any other tag, such as 0 or 3, throws RuntimeException instead of returning.
        return when (buf.getInt()) {
            1 -> NtpSlowTracePayloadParseException.UnsupportedVersion(
                FfiConverterInt.read(buf),
            )
            2 -> NtpSlowTracePayloadParseException.InvalidPayload(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The when has no else branch, so adding a variant means adding a branch here as well as in
     * read and write.
     */
    override fun allocationSize(value: NtpSlowTracePayloadParseException): ULong =
        when (value) {
            is NtpSlowTracePayloadParseException.UnsupportedVersion -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterInt.allocationSize(value.`v1`)
                )
            }
            is NtpSlowTracePayloadParseException.InvalidPayload -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterString.allocationSize(value.`v1`)
                )
            }
        }

    override fun write(
        value: NtpSlowTracePayloadParseException,
        buf: ByteBuffer,
    ) {
        when (value) {
            is NtpSlowTracePayloadParseException.UnsupportedVersion -> {
                // putInt writes the 4-byte tag that allocationSize counts as 4UL; the number must
                // match the read branch for this variant.
                buf.putInt(1)
                FfiConverterInt.write(value.`v1`, buf)
                Unit
            }
            is NtpSlowTracePayloadParseException.InvalidPayload -> {
                buf.putInt(2)
                FfiConverterString.write(value.`v1`, buf)
                Unit
            }
        }
    }
}
