/*
 * Encodes an optional NtpDisposeBag as a tag byte, 0 for null or 1 for present, followed by the
 * bag's 8-byte handle from its own converter, so a present bag takes 9 bytes.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer
import uniffi.ffi.FfiConverterTypeNtpDisposeBag
import uniffi.ffi.NtpDisposeBag

public object FfiConverterOptionalTypeNtpDisposeBag: FfiConverterRustBuffer<NtpDisposeBag?> {
    override fun read(buf: ByteBuffer): NtpDisposeBag? {
        if (buf.get().toInt() == 0) {
            return null
        }
        // Reading wraps the handle in a new NtpDisposeBag, which registers its own cleaner for
        // that handle.
        return FfiConverterTypeNtpDisposeBag.read(buf)
    }

    override fun allocationSize(value: NtpDisposeBag?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeNtpDisposeBag.allocationSize(value)
        }
    }

    override fun write(value: NtpDisposeBag?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            // Writing lowers the bag, which clones its handle, so this Kotlin object keeps its own
            // handle and must still be destroyed separately.
            FfiConverterTypeNtpDisposeBag.write(value, buf)
        }
    }
}
