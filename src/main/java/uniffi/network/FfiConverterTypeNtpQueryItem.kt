/*
 * Converts an NtpQueryItem as two Strings, name first and then value, and read, write and
 * allocationSize all use that order.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpQueryItem: FfiConverterRustBuffer<NtpQueryItem> {
    override fun read(buf: ByteBuffer): NtpQueryItem {
        return NtpQueryItem(
            name = FfiConverterString.read(buf),
            `value` = FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NtpQueryItem): ULong = (
            FfiConverterString.allocationSize(value.name)
            + FfiConverterString.allocationSize(value.`value`)
    )

    /**
     * Both fields are Strings, so only their order tells name from value on read. Reversing these
     * two lines would raise no error but would swap the fields.
     */
    override fun write(value: NtpQueryItem, buf: ByteBuffer) {
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.`value`, buf)
    }
}
