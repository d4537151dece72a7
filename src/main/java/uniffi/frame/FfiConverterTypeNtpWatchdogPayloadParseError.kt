/*
 * Converts the two-variant parse exception to and from a byte buffer. Each value is written as a
 * 4-byte tag followed by that variant's single field: tag 1 carries an Int and tag 2 carries a
 * String. read, allocationSize and write must agree on the tag numbers and field encodings,
 * because whatever write produces is decoded by read.
 */
package uniffi.frame

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWatchdogPayloadParseError : FfiConverterRustBuffer<NtpWatchdogPayloadParseException> {
  override fun read(buf: ByteBuffer): NtpWatchdogPayloadParseException {
    // An unrecognized tag, such as 0 or 3, throws instead of returning a value, and the 4 tag
    // bytes have already been consumed by then.
    return when (buf.getInt()) {
      1 -> NtpWatchdogPayloadParseException.UnsupportedVersion(
        FfiConverterInt.read(buf),
      )
      2 -> NtpWatchdogPayloadParseException.InvalidPayload(
        FfiConverterString.read(buf),
      )
      else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }
  }

  /**
   * Each size is the 4 tag bytes plus the size of the variant's one field, matching what write
   * emits.
   */
  override fun allocationSize(value: NtpWatchdogPayloadParseException): ULong = when(value) {
    is NtpWatchdogPayloadParseException.UnsupportedVersion -> (
            4UL
            + FfiConverterInt.allocationSize(value.v1)
        )
    is NtpWatchdogPayloadParseException.InvalidPayload -> (
            4UL
            + FfiConverterString.allocationSize(value.v1)
        )
  }

  override fun write(value: NtpWatchdogPayloadParseException, buf: ByteBuffer) {
    when(value) {
      is NtpWatchdogPayloadParseException.UnsupportedVersion -> {
        // The tag goes first so that read can choose the variant before decoding the field.
        buf.putInt(1)
        FfiConverterInt.write(value.v1, buf)
        Unit
      }
      is NtpWatchdogPayloadParseException.InvalidPayload -> {
        buf.putInt(2)
        FfiConverterString.write(value.v1, buf)
        Unit
      }
    }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
  }
}
