/*
 * Translates ImException values to and from the buffer as a leading int variant tag followed by
 * that variant's fields. Only General is handled, with tag 1. It carries an int code, a msg
 * string, an optional rawData string and an optional info map, in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * The native ImError as ImException; each variant travels as its 1-based index, then its fields.
 */
public object FfiConverterTypeImError : FfiConverterRustBuffer<ImException> {
    override fun read(buf: ByteBuffer): ImException {
        // Any tag other than 1 throws, because no other variant is decoded here.
        return when(buf.getInt()) {
            1 -> ImException.General(
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                FfiConverterOptionalMapStringString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ImException): ULong {
        // Used as an expression, this when must cover every ImException subtype to compile, so a
        // new subtype needs a branch here and in write.
        return when(value) {
            is ImException.General -> (
                // 4 bytes for the variant index
                4UL +
                FfiConverterInt.allocationSize(value.`code`) +
                FfiConverterString.allocationSize(value.`msg`) +
                FfiConverterOptionalString.allocationSize(value.`rawData`) +
                FfiConverterOptionalMapStringString.allocationSize(value.`info`)
            )
        }
    }

    override fun write(value: ImException, buf: ByteBuffer) {
        when(value) {
            is ImException.General -> {
                // This tag must match the 1 that read checks, or the error comes back as an
                // invalid enum exception.
                buf.putInt(1)
                FfiConverterInt.write(value.`code`, buf)
                FfiConverterString.write(value.`msg`, buf)
                FfiConverterOptionalString.write(value.`rawData`, buf)
                FfiConverterOptionalMapStringString.write(value.`info`, buf)
                Unit
            }
        }
    }
}
