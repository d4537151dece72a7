/*
 * Converts NtpTransmitFfiException to and from a buffer as a 4-byte variant tag followed by its
 * fields. General, tagged 1, is the only variant and carries an Int code and a String msg.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTransmitFfiError : FfiConverterRustBuffer<NtpTransmitFfiException> {
    override fun read(buf: ByteBuffer): NtpTransmitFfiException {
        
            // Any tag other than 1 throws a RuntimeException instead of producing an exception
            // value.
            return when(buf.getInt()) {
            1 -> NtpTransmitFfiException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: NtpTransmitFfiException): ULong {
        return when(value) {
            is NtpTransmitFfiException.General -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterInt.allocationSize(value.`code`)
                    + FfiConverterString.allocationSize(value.`msg`)
                )
            }
        }
    }

    /**
     * Writes tag 1, then code, then msg, which is the order read consumes.
     */
    override fun write(value: NtpTransmitFfiException, buf: ByteBuffer) {
        when(value) {
            is NtpTransmitFfiException.General -> {
                buf.putInt(1)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`msg`, buf)
                Unit
            }
        }
    }

}
