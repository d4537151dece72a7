/*
 * Converts an NtpReachabilitySnapshot as a required NtpNetworkStatus followed by an optional
 * NtpNetworkType. read, write and allocationSize all handle status first.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpReachabilitySnapshot: FfiConverterRustBuffer<NtpReachabilitySnapshot> {
    override fun read(buf: ByteBuffer): NtpReachabilitySnapshot {
        return NtpReachabilitySnapshot(
            status = FfiConverterTypeNtpNetworkStatus.read(buf),
            networkType = FfiConverterOptionalTypeNtpNetworkType.read(buf),
        )
    }

    /**
     * The status part is always 4 bytes from its enum converter. The networkType part comes from
     * the optional converter, so its size can change depending on whether networkType is null.
     */
    override fun allocationSize(value: NtpReachabilitySnapshot): ULong = (
            FfiConverterTypeNtpNetworkStatus.allocationSize(value.status)
            + FfiConverterOptionalTypeNtpNetworkType.allocationSize(value.networkType)
    )

    /**
     * status must be written before networkType to match the order in read.
     */
    override fun write(value: NtpReachabilitySnapshot, buf: ByteBuffer) {
        FfiConverterTypeNtpNetworkStatus.write(value.status, buf)
        FfiConverterOptionalTypeNtpNetworkType.write(value.networkType, buf)
    }
}
