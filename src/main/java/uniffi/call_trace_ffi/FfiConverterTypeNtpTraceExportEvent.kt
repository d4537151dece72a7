/*
 * Encodes NtpTraceExportEvent as an Int tag followed by the variant's fields; the only variant,
 * TraceReady, is tag 1 and carries a trace name String and then the pftrace byte array. Reading
 * any other tag throws RuntimeException.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTraceExportEvent : FfiConverterRustBuffer<NtpTraceExportEvent> {
    override fun read(buf: ByteBuffer): NtpTraceExportEvent {
        return when (buf.getInt()) {
            // The name must be read before the bytes, because fields are read by position in the
            // order write emits them.
            1 -> NtpTraceExportEvent.TraceReady(
                FfiConverterString.read(buf),
                FfiConverterByteArray.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The total is 4 bytes of tag plus both field sizes, matching the putInt and the two field
     * writes in write.
     */
    override fun allocationSize(value: NtpTraceExportEvent) =
        when (value) {
            is NtpTraceExportEvent.TraceReady -> {
                (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL +
                        FfiConverterString.allocationSize(value.`traceName`) +
                        FfiConverterByteArray.allocationSize(value.`pftrace`)
                )
            }
        }

    override fun write(
        value: NtpTraceExportEvent,
        buf: ByteBuffer,
    ) {
        when (value) {
            is NtpTraceExportEvent.TraceReady -> {
                buf.putInt(1)
                FfiConverterString.write(value.`traceName`, buf)
                FfiConverterByteArray.write(value.`pftrace`, buf)
                Unit
            }
        }
    }
}
