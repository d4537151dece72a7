/*
 * Serializes NtpSseOptions as seven fields in a fixed order, with no tag or length: autoReconnect,
 * optional maxRetries, the optional base and max retry delays, then useServerRetry,
 * sendLastEventId and eofIsCompleted. read passes the values positionally to the constructor, so
 * that order must match write and the class's parameter order.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSseOptions: FfiConverterRustBuffer<NtpSseOptions> {
    override fun read(buf: ByteBuffer): NtpSseOptions {
        // Only position tells the two OptionalLong reads apart: the first becomes baseRetryDelayMs
        // and the second maxRetryDelayMs, as in write. The four booleans likewise depend on
        // position alone.
        return NtpSseOptions(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalInt.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: NtpSseOptions) = (
            FfiConverterBoolean.allocationSize(value.`autoReconnect`) +
            FfiConverterOptionalInt.allocationSize(value.`maxRetries`) +
            FfiConverterOptionalLong.allocationSize(value.`baseRetryDelayMs`) +
            FfiConverterOptionalLong.allocationSize(value.`maxRetryDelayMs`) +
            FfiConverterBoolean.allocationSize(value.`useServerRetry`) +
            FfiConverterBoolean.allocationSize(value.`sendLastEventId`) +
            FfiConverterBoolean.allocationSize(value.`eofIsCompleted`)
    )

    override fun write(value: NtpSseOptions, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`autoReconnect`, buf)
        FfiConverterOptionalInt.write(value.`maxRetries`, buf)
        FfiConverterOptionalLong.write(value.`baseRetryDelayMs`, buf)
        FfiConverterOptionalLong.write(value.`maxRetryDelayMs`, buf)
        FfiConverterBoolean.write(value.`useServerRetry`, buf)
        FfiConverterBoolean.write(value.`sendLastEventId`, buf)
        FfiConverterBoolean.write(value.`eofIsCompleted`, buf)
    }
}
