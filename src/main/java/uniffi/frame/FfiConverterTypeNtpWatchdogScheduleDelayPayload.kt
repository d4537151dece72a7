/*
 * Converts the schedule-delay payload record to and from a byte buffer by writing its four fields
 * back to back, with no tag or length prefix: a String id, two optional Strings and a Long
 * threshold. read passes the values to the constructor by position, so read, allocationSize and
 * write must keep the same field order.
 */
package uniffi.frame

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWatchdogScheduleDelayPayload: FfiConverterRustBuffer<NtpWatchdogScheduleDelayPayload> {
  override fun read(buf: ByteBuffer): NtpWatchdogScheduleDelayPayload {
    return NtpWatchdogScheduleDelayPayload(
      FfiConverterString.read(buf),
      FfiConverterOptionalString.read(buf),
      FfiConverterOptionalString.read(buf),
      FfiConverterLong.read(buf),
      )
  }

  override fun allocationSize(value: NtpWatchdogScheduleDelayPayload) = (
      FfiConverterString.allocationSize(value.targetId) +
      FfiConverterOptionalString.allocationSize(value.runtimeKind) +
      FfiConverterOptionalString.allocationSize(value.runtimeName) +
      FfiConverterLong.allocationSize(value.thresholdMs)
  )

  override fun write(value: NtpWatchdogScheduleDelayPayload, buf: ByteBuffer) {
    // The order must match read's constructor arguments; swapping the two optional strings would
    // silently decode each into the other's field.
    FfiConverterString.write(value.targetId, buf)
    FfiConverterOptionalString.write(value.runtimeKind, buf)
    FfiConverterOptionalString.write(value.runtimeName, buf)
    FfiConverterLong.write(value.thresholdMs, buf)
  }
}
