/*
 * Serializes an NtpSseEvent as four fields back to back, with no tag: optional event, optional id,
 * data and optional retry. read, allocationSize and write list them in the same order. Nothing
 * marks where one field ends beyond what each converter writes, so reordering any one of the three
 * breaks decoding.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSseEvent: FfiConverterRustBuffer<NtpSseEvent> {
    override fun read(buf: ByteBuffer): NtpSseEvent {
        return NtpSseEvent(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    override fun allocationSize(value: NtpSseEvent) = (
            FfiConverterOptionalString.allocationSize(value.`event`) +
            FfiConverterOptionalString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`data`) +
            FfiConverterOptionalLong.allocationSize(value.`retry`)
    )

    override fun write(value: NtpSseEvent, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`event`, buf)
        FfiConverterOptionalString.write(value.`id`, buf)
        FfiConverterString.write(value.`data`, buf)
        FfiConverterOptionalLong.write(value.`retry`, buf)
    }
}
