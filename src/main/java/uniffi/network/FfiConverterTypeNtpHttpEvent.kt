/*
 * Converts each of the three NtpHttpEvent variants to and from a byte buffer. Each value is
 * written as a 4-byte Int tag (1 for RequestStarted, 2 for RequestCompleted, 3 for RequestFailed),
 * followed by the variant's fields, each encoded by its own field converter. read has to consume
 * fields in exactly the order write produces them. allocationSize has to add up the same fields
 * that write emits. If a field is added, removed or reordered, all three methods must change
 * together, or every later read goes out of step.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpHttpEvent : FfiConverterRustBuffer<NtpHttpEvent>{
    override fun read(buf: ByteBuffer): NtpHttpEvent {
        // The tag is read first and picks the variant. The constructor arguments are then read
        // positionally, so their order must match both the constructor's parameter order and the
        // order used in write.
        return when(buf.getInt()) {
            1 -> NtpHttpEvent.RequestStarted(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // The fields come in this order: url, method, statusCode, headers map, bodyBytes and
            // elapsedMs. This is the same sequence write uses for tag 2.
            2 -> NtpHttpEvent.RequestCompleted(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterMapStringString.read(buf),
                FfiConverterByteArray.read(buf),
                FfiConverterLong.read(buf),
                )
            // An unknown tag, such as 0 or 4, falls to the else branch and throws, because nothing
            // after it could be parsed reliably.
            3 -> NtpHttpEvent.RequestFailed(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterInt.read(buf),
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * The size is always 4 bytes for the tag plus each field's own size. For example,
     * RequestStarted needs 4 plus the sizes of its url and method strings.
     */
    override fun allocationSize(value: NtpHttpEvent): ULong {
        return when(value) {
            is NtpHttpEvent.RequestStarted -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`url`)
                    + FfiConverterString.allocationSize(value.`method`)
                )
            }
            is NtpHttpEvent.RequestCompleted -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`url`)
                    + FfiConverterString.allocationSize(value.`method`)
                    + FfiConverterInt.allocationSize(value.`statusCode`)
                    + FfiConverterMapStringString.allocationSize(value.`headers`)
                    + FfiConverterByteArray.allocationSize(value.`bodyBytes`)
                    + FfiConverterLong.allocationSize(value.`elapsedMs`)
                )
            }
            is NtpHttpEvent.RequestFailed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`url`)
                    + FfiConverterString.allocationSize(value.`method`)
                    + FfiConverterInt.allocationSize(value.`errorCode`)
                    + FfiConverterString.allocationSize(value.`errorMsg`)
                )
            }
        }
    }

    override fun write(value: NtpHttpEvent, buf: ByteBuffer) {
        when(value) {
            is NtpHttpEvent.RequestStarted -> {
                // The tag values written here must equal the branch numbers in read.
                buf.putInt(1)
                FfiConverterString.write(value.`url`, buf)
                FfiConverterString.write(value.`method`, buf)
                Unit
            }
            is NtpHttpEvent.RequestCompleted -> {
                // The field order written here must match the argument order in read's tag-2
                // branch.
                buf.putInt(2)
                FfiConverterString.write(value.`url`, buf)
                FfiConverterString.write(value.`method`, buf)
                FfiConverterInt.write(value.`statusCode`, buf)
                FfiConverterMapStringString.write(value.`headers`, buf)
                FfiConverterByteArray.write(value.`bodyBytes`, buf)
                FfiConverterLong.write(value.`elapsedMs`, buf)
                Unit
            }
            is NtpHttpEvent.RequestFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.`url`, buf)
                FfiConverterString.write(value.`method`, buf)
                FfiConverterInt.write(value.`errorCode`, buf)
                FfiConverterString.write(value.`errorMsg`, buf)
                Unit
            }
        }
    }
}
