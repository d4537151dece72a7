/*
 * Serializes an NtpSqlValue as a type tag followed by four optional slots for integer, real, text
 * and blob data. All four slots are always written and read, whichever tag is set, so the field
 * order never changes. allocationSize adds the tag's 4 bytes to each optional converter's size.
 */
package uniffi.cache_db

import java.nio.ByteBuffer

public object FfiConverterTypeNtpSqlValue: FfiConverterRustBuffer<NtpSqlValue> {
    override fun read(buf: ByteBuffer): NtpSqlValue {
        return NtpSqlValue(
            FfiConverterTypeNtpSqlValueType.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalDouble.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalByteArray.read(buf),
        )
    }

    override fun allocationSize(value: NtpSqlValue) = (
            FfiConverterTypeNtpSqlValueType.allocationSize(value.valueType)
            + FfiConverterOptionalLong.allocationSize(value.intValue)
            + FfiConverterOptionalDouble.allocationSize(value.realValue)
            + FfiConverterOptionalString.allocationSize(value.textValue)
            + FfiConverterOptionalByteArray.allocationSize(value.blobValue)
    )

    override fun write(value: NtpSqlValue, buf: ByteBuffer) {
            // The tag is written first because read decodes it before the value slots.
            FfiConverterTypeNtpSqlValueType.write(value.valueType, buf)
            FfiConverterOptionalLong.write(value.intValue, buf)
            FfiConverterOptionalDouble.write(value.realValue, buf)
            FfiConverterOptionalString.write(value.textValue, buf)
            FfiConverterOptionalByteArray.write(value.blobValue, buf)
    }
}
