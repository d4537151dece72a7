/*
 * Encodes a nullable NtpNetworkType as one tag byte, 0 for null and 1 otherwise, followed by the
 * network type's own encoding only when present.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeNtpNetworkType: FfiConverterRustBuffer<NtpNetworkType?> {
    override fun read(buf: ByteBuffer): NtpNetworkType? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeNtpNetworkType.read(buf)
    }

    override fun allocationSize(value: NtpNetworkType?): ULong {
        // Null writes only the tag, so its size is exactly 1 byte.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNtpNetworkType.allocationSize(value)
        }
    }

    override fun write(value: NtpNetworkType?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeNtpNetworkType.write(value, buf)
        }
    }
}
