/*
 * Converts an NtpProxyConfig as kind, url, username and password, and read, write and
 * allocationSize all follow that order. kind uses the enum converter, which takes 4 bytes. url is
 * a required String, while username and password use the optional-String converter, so either one
 * may be null.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpProxyConfig: FfiConverterRustBuffer<NtpProxyConfig> {
    override fun read(buf: ByteBuffer): NtpProxyConfig {
        return NtpProxyConfig(
            kind = FfiConverterTypeNtpProxyKind.read(buf),
            url = FfiConverterString.read(buf),
            username = FfiConverterOptionalString.read(buf),
            password = FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: NtpProxyConfig): ULong = (
            FfiConverterTypeNtpProxyKind.allocationSize(value.kind)
            + FfiConverterString.allocationSize(value.url)
            + FfiConverterOptionalString.allocationSize(value.username)
            + FfiConverterOptionalString.allocationSize(value.password)
    )

    /**
     * The order must mirror read. username and password share a converter, so swapping these two
     * lines would silently swap the credentials when they are read back.
     */
    override fun write(value: NtpProxyConfig, buf: ByteBuffer) {
        FfiConverterTypeNtpProxyKind.write(value.kind, buf)
        FfiConverterString.write(value.url, buf)
        FfiConverterOptionalString.write(value.username, buf)
        FfiConverterOptionalString.write(value.password, buf)
    }
}
