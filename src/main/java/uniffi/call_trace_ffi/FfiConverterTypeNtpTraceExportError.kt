/*
 * Encodes NtpTraceExportException, which has only the General variant here: an Int tag of 1, then
 * an Int code and a String message, in that order. read throws RuntimeException on any tag other
 * than 1.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTraceExportError : FfiConverterRustBuffer<NtpTraceExportException> {
    override fun read(buf: ByteBuffer): NtpTraceExportException {
        // The code is read before the message, matching write; for example, tag 1, then code 5,
        // then the message String.
        return when (buf.getInt()) {
            1 -> NtpTraceExportException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * 4UL covers the tag written by putInt, and the code and message sizes come from their
     * converters, so the sum matches what write emits.
     */
    override fun allocationSize(value: NtpTraceExportException) =
        when (value) {
            is NtpTraceExportException.General -> {
                (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL +
                        FfiConverterInt.allocationSize(value.`code`) +
                        FfiConverterString.allocationSize(value.`msg`)
                )
            }
        }

    override fun write(
        value: NtpTraceExportException,
        buf: ByteBuffer,
    ) {
        when (value) {
            is NtpTraceExportException.General -> {
                buf.putInt(1)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
        }
    }
}
