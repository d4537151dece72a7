/*
 * Serializes an NtpFormField as two consecutive strings, key then value, and reads them back in
 * that same order.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterTypeNtpFormField: FfiConverterRustBuffer<NtpFormField> {
    override fun read(buf: ByteBuffer): NtpFormField {
        // Arguments are positional: the first string read becomes the key and the second the
        // value, so this order must match write.
        return NtpFormField(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NtpFormField) = (
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterString.allocationSize(value.`value`)
    )

    override fun write(value: NtpFormField, buf: ByteBuffer) {
            FfiConverterString.write(value.`key`, buf)
            FfiConverterString.write(value.`value`, buf)
    }
}
