/*
 * Converts NtpRequestOptions as method, url, headers, bodyBytes, timeoutMs and queryItems, and
 * read, write and allocationSize all share that order. method and url are required, and headers is
 * a String-to-String map that is always written. bodyBytes, timeoutMs and queryItems go through
 * optional converters, so each of them may be null.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpRequestOptions: FfiConverterRustBuffer<NtpRequestOptions> {
    override fun read(buf: ByteBuffer): NtpRequestOptions {
        return NtpRequestOptions(
            method = FfiConverterTypeNtpMethod.read(buf),
            url = FfiConverterString.read(buf),
            headers = FfiConverterMapStringString.read(buf),
            bodyBytes = FfiConverterOptionalByteArray.read(buf),
            timeoutMs = FfiConverterOptionalLong.read(buf),
            queryItems = FfiConverterOptionalSequenceTypeNtpQueryItem.read(buf),
        )
    }

    /**
     * This sum must cover exactly the six fields that write emits. If a field were left out, a
     * buffer sized from this value would be too small for write.
     */
    override fun allocationSize(value: NtpRequestOptions): ULong = (
            FfiConverterTypeNtpMethod.allocationSize(value.method)
            + FfiConverterString.allocationSize(value.url)
            + FfiConverterMapStringString.allocationSize(value.headers)
            + FfiConverterOptionalByteArray.allocationSize(value.bodyBytes)
            + FfiConverterOptionalLong.allocationSize(value.timeoutMs)
            + FfiConverterOptionalSequenceTypeNtpQueryItem.allocationSize(value.queryItems)
    )

    /**
     * Each line must match the matching read call in position. Adding a field in one place but not
     * the others would shift every later field when read back.
     */
    override fun write(value: NtpRequestOptions, buf: ByteBuffer) {
        FfiConverterTypeNtpMethod.write(value.method, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterMapStringString.write(value.headers, buf)
        FfiConverterOptionalByteArray.write(value.bodyBytes, buf)
        FfiConverterOptionalLong.write(value.timeoutMs, buf)
        FfiConverterOptionalSequenceTypeNtpQueryItem.write(value.queryItems, buf)
    }
}
