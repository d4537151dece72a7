/*
 * Serializes NtpDiagnosticSnapshot field by field: three Int counters, then four Long values. The
 * bytes carry no field names, so read, write and allocationSize must all walk the fields in the
 * same order.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDiagnosticSnapshot: FfiConverterRustBuffer<NtpDiagnosticSnapshot> {
    override fun read(buf: ByteBuffer): NtpDiagnosticSnapshot {
        // The arguments are positional, so each read must line up with the constructor parameter
        // in the same position and with the matching write.
        return NtpDiagnosticSnapshot(
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Adds up each field's encoded size, which sizes the buffer before write fills it.
     */
    override fun allocationSize(value: NtpDiagnosticSnapshot) = (
            FfiConverterInt.allocationSize(value.totalEvents)
            + FfiConverterInt.allocationSize(value.warningCount)
            + FfiConverterInt.allocationSize(value.criticalCount)
            + FfiConverterLong.allocationSize(value.droppedPushEventCount)
            + FfiConverterLong.allocationSize(value.deduplicatedCount)
            + FfiConverterLong.allocationSize(value.rateLimitedCount)
            + FfiConverterLong.allocationSize(value.newestTimestampMs)
    )

    override fun write(value: NtpDiagnosticSnapshot, buf: ByteBuffer) {
        FfiConverterInt.write(value.totalEvents, buf)
        FfiConverterInt.write(value.warningCount, buf)
        FfiConverterInt.write(value.criticalCount, buf)
        FfiConverterLong.write(value.droppedPushEventCount, buf)
        FfiConverterLong.write(value.deduplicatedCount, buf)
        FfiConverterLong.write(value.rateLimitedCount, buf)
        FfiConverterLong.write(value.newestTimestampMs, buf)
    }
}
